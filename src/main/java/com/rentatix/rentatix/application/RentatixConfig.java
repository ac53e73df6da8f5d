/*
 * Holds process-wide configuration as static fields and checks requested UI customisations against
 * licence-key permissions. The static initialiser sets the defaults: every *Allowed flag false and
 * every *Enabled flag true. applyLicenceKey reads a JSON licence key and sets the *Allowed flags
 * and other key-driven options. validateCustomOptions then checks requested customisations against
 * those flags and turns off the matching *Enabled flags, so it needs the key applied first; with
 * the defaults, each hide request is rejected.
 */
package com.rentatix.rentatix.application;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.rentatix.rentatix.CustomOptions;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RentatixConfig extends ConfigBase {
    /**
     * The key's name must equal agentName, and rentatixKeyVersion must be present and at least 2;
     * a missing name throws JSONException from getString. Only fields present in the key change
     * state, so absent ones keep their current values.
     */
    public static void applyLicenceKey(JSONObject key) throws JSONException, RentatixKeyException {
        String name = key.getString("name");
        if(!RentatixConfig.agentName.equals(name)) {
            Log.e("Lumora", "UserAgentName passed into getRentatixLaunchIntent does not match that in licence Key");
            Log.e("Lumora", "licence Key name: " + name + ", UserAgentName: " + RentatixConfig.agentName);
            throw new RentatixKeyException("Invalid name: UserAgentName passed into getRentatixLaunchIntent does not match that in licence Key.  Licence Key name: " + name + ", UserAgentName: " + RentatixConfig.agentName);
        }
        
        // The version is parsed from a string, so a non-numeric value throws NumberFormatException
        // instead of RentatixKeyException.
        if((key.has("rentatixKeyVersion")) && Integer.parseInt(key.getString("rentatixKeyVersion")) >= 2) {
            if(key.has("hideA2Splash")) {
                // Only the lowest bit counts: "3" gives true and "2" gives false.
                RentatixConfig.splashHideAllowed = 1 == (Integer.parseInt(key.getString("hideA2Splash")) & 1);
            }
            
            if(key.has("disabledA2Features")) {
                // Hexadecimal bit mask of the features the key allows to be hidden
                int disabledFeatures = Integer.parseInt(key.getString("disabledA2Features"), 16);
                // Worked example: "2f" is 47 = 1+2+4+8+32, so main menu, flash, tooltips, tracking
                // buttons and view target become allowed, while start-in-aura-menu (bit 2048)
                // stays false. Every flag here is overwritten, so a mask that is present can also
                // revoke a permission.
                boolean mainMenu = (disabledFeatures & 1) != 0;
                RentatixConfig.mainMenuAllowed = mainMenu;
                boolean flash = (disabledFeatures & 2) != 0;
                RentatixConfig.flashAllowed = flash;
                boolean tooltips = (disabledFeatures & 4) != 0;
                RentatixConfig.tooltipsAllowed = tooltips;
                boolean trackingButtons = (disabledFeatures & 8) != 0;
                RentatixConfig.trackingButtonsAllowed = trackingButtons;
                boolean viewTarget = (disabledFeatures & 32) != 0;
                RentatixConfig.viewTargetAllowed = viewTarget;
                boolean startInAuraMenuFlag = (disabledFeatures & 2048) != 0;
                RentatixConfig.startInAuraMenuAllowed = startInAuraMenuFlag;
            }
            
            if(key.has("customA2ButtonImages")) {
                RentatixConfig.customButtonImages = key.getBoolean("customA2ButtonImages");
            }
            
            if(key.has("doNotUseLocation")) {
                // The flag is inverted: doNotUseLocation true turns locationEnabled off, and false
                // turns it on.
                boolean useLocation = key.getBoolean("doNotUseLocation") ? false : true;
                RentatixConfig.locationEnabled = useLocation;
            }
            
            if(key.has("SDK")) {
                RentatixConfig.sdkFlag = key.getBoolean("SDK");
            }
            
            if(key.has("clientID")) {
                RentatixConfig.clientId = key.getString("clientID");
            }
            
            if(key.has("customA2OverlayScreen")) {
                RentatixConfig.customOverlayScreen = key.getBoolean("customA2OverlayScreen");
            }
            
            // Returning here skips the version error below.
            return;
        }
        
        // Reached for a missing version or one below 2; a missing version is reported as 1 in the
        // message.
        String keyVersion = key.has("rentatixKeyVersion") ? key.getString("rentatixKeyVersion") : "1";
        Log.e("Lumora", "Licence Key version is incorrect.  Please use an updated key.  Expected 2 got " + keyVersion);
        throw new RentatixKeyException("Invalid version : Licence Key version is incorrect.  Please use an updated key.  Expected 2 got " + keyVersion);
    }
    
    /**
     * Each requested customisation is checked in a fixed order, and the first one the key does not
     * allow throws. Options checked before it have already been written to the static flags. The
     * message is the rentatix_keyPermissionError resource formatted with the feature's own label
     * string.
     */
    public static void validateCustomOptions(Context context, CustomOptions options) throws RentatixKeyException {
        String message;
        if(options.doesHideSplash()) {
            if(!RentatixConfig.splashHideAllowed) {
                message = context.getString(R.string.rentatix_keyPermissionError, new Object[]{context.getString(R.string.rentatix_customSplashVideo)});
                Log.e("Lumora", message);
                throw new RentatixKeyException(message);
            }
            
            RentatixConfig.hideSplash = true;
        }
        
        if(options.doesHideMainMenuButton()) {
            if(!RentatixConfig.mainMenuAllowed) {
                message = context.getString(R.string.rentatix_keyPermissionError, new Object[]{context.getString(R.string.rentatix_customMainMenu)});
                Log.e("Lumora", message);
                throw new RentatixKeyException(message);
            }
            
            RentatixConfig.mainMenuButtonEnabled = false;
        }
        
        if(options.doesHideFlashButton()) {
            if(!RentatixConfig.flashAllowed) {
                message = context.getString(R.string.rentatix_keyPermissionError, new Object[]{context.getString(R.string.rentatix_customFlash)});
                Log.e("Lumora", message);
                throw new RentatixKeyException(message);
            }
            
            RentatixConfig.flashButtonEnabled = false;
        }
        
        if(options.doesHideTooltipsButton()) {
            if(!RentatixConfig.tooltipsAllowed) {
                message = context.getString(R.string.rentatix_keyPermissionError, new Object[]{context.getString(R.string.rentatix_customTooltips)});
                Log.e("Lumora", message);
                throw new RentatixKeyException(message);
            }
            
            RentatixConfig.tooltipsButtonEnabled = false;
        }
        
        if(options.doesHideTrackingButtons()) {
            if(!RentatixConfig.trackingButtonsAllowed) {
                message = context.getString(R.string.rentatix_keyPermissionError, new Object[]{context.getString(R.string.rentatix_customTrakingButtons)});
                Log.e("Lumora", message);
                throw new RentatixKeyException(message);
            }
            
            RentatixConfig.trackingButtonsEnabled = false;
        }
        
        if(options.doesHideViewTarget()) {
            if(!RentatixConfig.viewTargetAllowed) {
                message = context.getString(R.string.rentatix_keyPermissionError, new Object[]{context.getString(R.string.rentatix_customViewTarget)});
                Log.e("Lumora", message);
                throw new RentatixKeyException(message);
            }
            
            RentatixConfig.viewTargetEnabled = false;
        }
        
        if(options.doesStartInAuraMenu()) {
            if(!RentatixConfig.startInAuraMenuAllowed) {
                // This branch throws with the rentatix_customStartInAuraMenu string itself rather
                // than the formatted permission error.
                message = context.getString(R.string.rentatix_customStartInAuraMenu);
                Log.e("Lumora", message);
                throw new RentatixKeyException(message);
            }
            
            RentatixConfig.startInAuraMenu = true;
        }
    }
    
    private static final String ENV_EMULATOR = "google_sdk";
    public static String agentName;
    public static boolean cacheEnabled;
    public static String clientId;
    public static boolean customOverlayScreen;
    public static boolean debugOverlays;
    public static int defaultLogLevel;
    /**
     * Final and computed once, in the static initialiser, from Build.PRODUCT.
     */
    public static final boolean isEmulator;
    public static boolean logEnabled;
    public static boolean offlineMode;
    /**
     * Wrapped as unmodifiable, so any attempt to change it throws UnsupportedOperationException.
     */
    public static final List<String> phoneTopics;
    public static String sdkVersion;
    public static String shareHost;
    public static String shareToken;
    public static boolean startInAuraMenu;
    public static boolean customButtonImages;
    public static boolean debugMode;
    /**
     * The *Allowed fields are set from the licence key and the matching *Enabled fields by
     * validateCustomOptions.
     */
    public static boolean flashAllowed;
    public static boolean flashButtonEnabled;
    public static boolean hideSplash;
    public static boolean locationEnabled;
    public static boolean mainMenuAllowed;
    public static boolean mainMenuButtonEnabled;
    public static boolean sandboxMode;
    public static boolean sdkFlag;
    public static boolean splashHideAllowed;
    public static boolean startInAuraMenuAllowed;
    public static boolean tooltipsAllowed;
    public static boolean tooltipsButtonEnabled;
    public static boolean trackingButtonsAllowed;
    public static boolean trackingButtonsEnabled;
    public static String uriScheme;
    public static boolean viewTargetAllowed;
    public static boolean viewTargetEnabled;
    
    static {
        RentatixConfig.agentName = "Lumora";
        RentatixConfig.sdkVersion = "2.7.0";
        RentatixConfig.shareHost = "share.lumora.example";
        RentatixConfig.uriScheme = "rentatix";
        RentatixConfig.logEnabled = true;
        RentatixConfig.cacheEnabled = true;
        RentatixConfig.debugMode = false;
        RentatixConfig.defaultLogLevel = -1;
        phoneTopics = Collections.unmodifiableList(Arrays.asList(new String[]{"phone/nearby", "phone/activeData"}));
        // True only when Build.PRODUCT equals the ENV_EMULATOR constant.
        boolean emulator = RentatixConfig.ENV_EMULATOR.equals(Build.PRODUCT);
        isEmulator = emulator;
        RentatixConfig.customButtonImages = false;
        RentatixConfig.mainMenuButtonEnabled = true;
        RentatixConfig.flashButtonEnabled = true;
        RentatixConfig.tooltipsButtonEnabled = true;
        RentatixConfig.trackingButtonsEnabled = true;
        RentatixConfig.debugOverlays = false;
        RentatixConfig.viewTargetEnabled = true;
        RentatixConfig.offlineMode = false;
        RentatixConfig.sandboxMode = false;
        RentatixConfig.startInAuraMenu = false;
        RentatixConfig.locationEnabled = true;
        RentatixConfig.hideSplash = false;
        RentatixConfig.mainMenuAllowed = false;
        RentatixConfig.flashAllowed = false;
        RentatixConfig.tooltipsAllowed = false;
        RentatixConfig.trackingButtonsAllowed = false;
        RentatixConfig.viewTargetAllowed = false;
        RentatixConfig.startInAuraMenuAllowed = false;
        RentatixConfig.splashHideAllowed = false;
        RentatixConfig.customOverlayScreen = false;
        RentatixConfig.sdkFlag = false;
        RentatixConfig.clientId = null;
        RentatixConfig.shareToken = null;
    }
}
