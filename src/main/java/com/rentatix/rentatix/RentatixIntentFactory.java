/*
 * Static helpers around the launch intent, whose LaunchOptions travel as a Parcelable extra under
 * the key "com.rentatix.rentatix.launchOptions". The setters read that extra, change it and write
 * it back, so they need an intent that already carries it. startRentatixPreload hands the same
 * options to DataManager, and deviceSupportsRentatix decides whether the hardware can run the app.
 * The constructor is not public, so the class is extended, as by RentatixCustomIntentFactory,
 * rather than instantiated.
 */
package com.rentatix.rentatix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraPreview2;

@SuppressWarnings("unused")
public class RentatixIntentFactory
{
    private static final Logger logger = new Logger("RentatixIntentFactory");
    
    protected RentatixIntentFactory()
    {   
    }
    
    /**
     * Ignores demoLicence and delegates to the overload that always throws.
     */
    @Deprecated
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber, boolean  demoLicence) throws RentatixLaunchException
    {
    	 return getRentatixLaunchIntent(context, userAgentName, versionNumber);
    }
    
    @Deprecated
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber) throws RentatixLaunchException
    {
       throw new RentatixLaunchException ("You always require a licence key, use RentatixCustomIntentFactory.getRentatixLaunchIntent(activity, userAgentName, versionNumber, keyId, customOptions)");
        
    }
    
    /**
     * The extra must be present. The changed options are written back under the same key so the
     * intent carries the change.
     */
    public static void setOfflineDataResource(Intent intent, int offlineDataResourceId)
    {
    	LaunchOptions launchOptions  = (LaunchOptions) intent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
    	launchOptions.setLaunchMode(offlineDataResourceId);
		intent.putExtra("com.rentatix.rentatix.launchOptions", launchOptions);
    }
    
    /**
     * Throws RentatixKeyException when RentatixConfig.customOverlayScreen is off; otherwise it
     * stores the overlay resource the same way setOfflineDataResource does.
     */
    public static void setCustomOverlayResource(Intent intent, int customOverlayResourceId) throws RentatixKeyException
    {
    	LaunchOptions launchOptions  = (LaunchOptions) intent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
    	if (RentatixConfig.customOverlayScreen == false)
    	{
    		throw new RentatixKeyException ("You do not have permission to set a custom overlay resource.");
    	}
    	launchOptions.setCustomOverlay(customOverlayResourceId);
		intent.putExtra("com.rentatix.rentatix.launchOptions", launchOptions);
    }
    
    /**
     * A null intent is rejected with a NullPointerException. Otherwise the options from its extra
     * go, with the callback, to the DataManager that createOrRestore returns for this context.
     */
    public static void startRentatixPreload(Context context, Intent intent, RentatixSetupCallback callback)
    {
        if (intent == null)
        {
            throw new NullPointerException("Invalid intent");
        }
        
    	LaunchOptions launchOptions = (LaunchOptions)intent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
    	DataManager dataManager = DataManager.createOrRestore(context);
    	dataManager.setup(launchOptions, callback);
	}
    
    
    /**
     * Outside the emulator, the device needs API 14 or above, OpenGL ES 2.0 and both location and
     * camera features; the emulator skips those checks but still needs a camera preview size. A
     * missing preview size, the no-preview-size numbered error or a class-loading failure also
     * gives false. Any other numbered error becomes a RentatixLaunchException.
     */
    public static boolean deviceSupportsRentatix(Context context) throws RentatixLaunchException 
    {
    	// Holds false throughout; every unsupported path returns it.
    	boolean OS2_1_RENTATIX_SUPPORT = false;
    	ConfigurationInfo info =  ((android.app.ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        PackageManager packageManager = context.getPackageManager();
        // 0x20000 is OpenGL ES 2.0
        if (!RentatixConfig.isEmulator && (Build.VERSION.SDK_INT <14 || info.reqGlEsVersion < 0x20000 
        		|| !packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION) || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)))
        {
        	return OS2_1_RENTATIX_SUPPORT;
        }
        try 
		{
			if (CameraPreview2.getOptimumPreviewSize(context) == null)
				return OS2_1_RENTATIX_SUPPORT;
		} 
		catch (RentatixNumberedException e) 
		{
			if (e.getResourceId() == R.string.rentatix_noPreviewSizeError)
			{
				return OS2_1_RENTATIX_SUPPORT;
			}
			throw new RentatixLaunchException ("Unable to access camera");
		}
		catch (ExceptionInInitializerError e) 
		{
			return OS2_1_RENTATIX_SUPPORT;
		}
		catch (NoClassDefFoundError e) 
		{
			return OS2_1_RENTATIX_SUPPORT;
		}
		
        return true;
    }

    
}
