/*
 * Collects device and app details once, at construction, into a string map: an identifier, the OS
 * name and release, the model, the package name and the version code. InstrumentDatabase passes
 * this map to each upload task it starts.
 */
package com.ralvonor.adinstrument;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

public class DeviceIdentification {

    Context appContext;
    HashMap<String, String> deviceInfoDict;

    public DeviceIdentification(Context c) {
        appContext = c;
        deviceInfoDict = new HashMap<String, String>();
        // The identifier is the Wi-Fi MAC address reported by WifiManager, or ANDROID_ID where the
        // platform hides the MAC address; its value depends on
        // the platform and on permissions.
        deviceInfoDict.put("uniqueIdentifier", getUDIDSomehow());
        deviceInfoDict.put("operatingSystem", "Android");
        deviceInfoDict.put("osRevision", Build.VERSION.RELEASE);
        deviceInfoDict.put("deviceModel", Build.MODEL);

        int versionNumber=0;
        try {
            // If the lookup throws, the stack trace is printed and appVersion stays "0".
            PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionNumber = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceInfoDict.put("appName", appContext.getPackageName());
        // The version code is written as a decimal string, e.g. 12 becomes "12".
        deviceInfoDict.put("appVersion", ""+versionNumber);
    }

    /**
     * Called only from the constructor, so the identifier is read once per instance. The branch
     * follows SDK_INT at runtime: on API 23 or later, WifiManager is never touched.
     */
    private String getUDIDSomehow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        WifiManager wifiMan = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();
        return macAddr;
    }
	
	/**
	 * Returns the map held by this object, not a copy, so changes made by a caller are seen by
	 * every later user of it.
	 */
	public HashMap<String, String> getDeviceInfoDict() {
	    return deviceInfoDict;
	}

}
