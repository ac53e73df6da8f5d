package com.rentatix.rentatix;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.exceptions.RentatixDeviceException;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.rentatix.rentatix2.StarterActivity;

public class RentatixCustomIntentFactory extends RentatixIntentFactory
{
    
    private RentatixCustomIntentFactory()
    {
        super();
    }
    
    @Deprecated
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber, int keyId) throws RentatixLaunchException
    {
    	return getRentatixLaunchIntent(context, userAgentName, versionNumber, keyId, null);
    }
    
    /**
     * Throws RentatixDeviceException when the device check says no. Options are parcelled into the
     * intent before the licence key is loaded, so any later change must be put back with putExtra.
     */
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber, int keyId, CustomOptions customOptions) throws RentatixLaunchException, RentatixKeyException
    {
    	boolean supported = true;
    	// A failing support check leaves supported true, so launch goes ahead.
    	try {
			supported = deviceSupportsRentatix(context);
		} catch (RentatixLaunchException e) {
			// if the check itself fails, assume the device is supported
		}
		if (!supported)
		{
            throw new RentatixDeviceException();
            
		}
		
		LaunchOptions launchOptions = new LaunchOptions();
		try
		{
			launchOptions.setUserAgent(userAgentName);
			launchOptions.setVersion(versionNumber);
		}
		catch (IllegalArgumentException e)
		{
		    // Setter rejections are rethrown as a launch failure.
		    throw new RentatixLaunchException("Invalid Parameters", e);
		}
		
		Intent intent = new Intent(context, StarterActivity.class);
		intent.putExtra("com.rentatix.rentatix.launchOptions", launchOptions);
		launchOptions.loadLicenceKey(context, keyId);
		
		if (customOptions != null)
			RentatixConfig.validateCustomOptions(context, customOptions);
		
        // Location forced off together with the main menu button shown is refused once the options
        // have been applied.
        if (RentatixConfig.locationEnabled == false && RentatixConfig.mainMenuButtonEnabled == true)
        	throw new RentatixKeyException("You cannot have location services forced off and show the Rentatix main menu button.");
		
		
		return intent;
        
           
        	
    }
   
    /**
     * Throws unless the config allows custom button images. The extra is read, changed and written
     * back, so the intent must come from getRentatixLaunchIntent.
     */
    public static void setCustomButtonImage(Intent intent, RentatixButtonType button, int buttonResourceId)
    {
    	if (RentatixConfig.customButtonImages == false)
    		throw new UnsupportedOperationException ("Invalid permissions");
    		
    	LaunchOptions launchOptions  = (LaunchOptions) intent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
    	launchOptions.setCustomImage(button, buttonResourceId);
		intent.putExtra("com.rentatix.rentatix.launchOptions", launchOptions);
    }
    
    

}
