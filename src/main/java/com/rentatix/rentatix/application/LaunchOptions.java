package com.rentatix.rentatix.application;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.io.IOException;
import java.io.InputStream;

/** Class containing the setting options used to initialise the SDK.
 * The options are applied by DataManager.setup().
 * The class implements Parcelable and can be used as extra(s) in an Intent.
 */
public final class LaunchOptions implements Parcelable {

	public LaunchOptions(){
	}

	private String userAgent;
	private String version;

	/**
	 * -1 is the default when setLaunchMode is never called. It is passed unchanged to
	 * notifySetupStep.
	 */
	private int launchMode = -1;
	private int customOverlay = -1;
	private Bundle customImages = null;

	/** Set the user agent name
	 * @param agentName Name of 1 to 128 characters
	 */
	public final void setUserAgent(String agentName){
		// matches() needs the whole string to fit. So an empty name, 129 characters, or a line
		// break is rejected, and a null name throws NullPointerException.
		if (!agentName.matches(".{1,128}"))
			throw new IllegalArgumentException("Invalid user agent name - too long");
		userAgent = agentName;
	}

	/** Set the version number of the calling app
	 * @param versionNumber Version number in format number.number.number e.g. 1.2.3
	 */
	public final void setVersion(String versionNumber){
		if (!versionNumber.matches("[0-9]+\\.[0-9]+\\.[0-9]+"))
			throw new IllegalArgumentException("Invalid version number - must be in the form number.number.number");
		version = versionNumber;
	}

	/** Set the launch mode handed to the setup handler
	 * @param mode Launch mode
	 */
	public final void setLaunchMode(int mode) {
		launchMode = mode;
	}

	/** Set a custom overlay
	 * @param overlay Custom overlay id, -1 for none
	 */
	public final void setCustomOverlay(int overlay){
		customOverlay = overlay;
	}

	/** Add a custom image for one of the buttons inside the SDK.
	 * Only allowed if custom button images are permitted
	 * @param button Button type being overridden
	 * @param drawable Drawable resource to use for the button
	 */
	public final void setCustomImage(RentatixButtonType button, int drawable) {
		// Reads the static flag at call time, which setup, restore or saveState may have set.
		if (!RentatixConfig.customButtonImages)
			throw new UnsupportedOperationException ("Invalid permissions");
		if (customImages == null)
			customImages = new Bundle();
		
		// These cases only log a warning. The image is stored whether or not the button is shown.
		switch (button) {
		case ButtonRentatixMenu:
			if (!RentatixConfig.mainMenuButtonEnabled)
				Log.w("Rentatix", "Menu button is hidden so no new image will be set");
			break;
		case ButtonFlash:
			if (!RentatixConfig.flashButtonEnabled)
				Log.w("Rentatix", "Flash button is hidden so no new image will be set");
			break;
		case ButtonTooltips:
			if (!RentatixConfig.tooltipsButtonEnabled)
				Log.w("Rentatix", "Tooltips button is hidden so no new image will be set");
			break;
		case ButtonLike:
		case ButtonScreenshot:
		case ButtonShareAura:
			if (!RentatixConfig.trackingButtonsEnabled)
				Log.w("Rentatix", "Tracking buttons are hidden so no new image will be set");
			break;
		}
		
		customImages.putInt(button.name(), drawable);
	}

	/** Set the current settings onto the global configuration and the DataManager
	 */
	/*package*/ final void applyTo(DataManager dm){
			// Unset fields are copied as well, so a missing agent name or version becomes null in
			// the global config. A null bundle replaces any earlier images.
			RentatixConfig.agentName = userAgent;
			RentatixConfig.sdkVersion = version;
			RentatixConfig.defaultLogLevel = customOverlay;
			dm.setCustomImages(customImages);
			dm.notifySetupStep(launchMode);
	}

	/** Read the licence key from a raw resource.
	 * @param context Context used to open the resource
	 * @param resId res/raw resource id containing the generated key
	 * @throws RentatixKeyException if the key cannot be found or read
	 */
	public final void loadLicenceKey(Context context, int resId) throws RentatixKeyException {
		InputStream inputStream  = null;

		// The share token is cleared before loading, so a failed load leaves it null.
		RentatixConfig.agentName = userAgent;
		RentatixConfig.shareToken = null;

		try {
			// Looking up the name first separates a missing resource from one that cannot be read.
			Log.d("Rentatix", "Resource for licence key found with name: " + context.getResources().getResourceName(resId));
		} catch (Resources.NotFoundException e1) {
			throw new RentatixKeyException("Licence key not found for id: " + resId, e1);
		}

		try {
			inputStream = context.getResources().openRawResource(resId);

			CpuFeatures.loadKey(inputStream);

		}
		catch (RentatixKeyException e) {
			throw e;
		}
		catch (Exception e) {
			// Other failures are wrapped without their cause. Key exceptions pass through
			// unchanged.
			throw new RentatixKeyException("Error with licence key");
		}
		catch (OutOfMemoryError e) {
			throw new RentatixKeyException("OutOfMemory reading key file. This may be caused by an invalid file");
		}
		finally{
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor: string array, int array, bundle.
		dest.writeStringArray(new String[]{userAgent, version});
		dest.writeIntArray(new int[]{launchMode, customOverlay});
		dest.writeBundle(customImages);
	}

	public static final Parcelable.Creator<LaunchOptions> CREATOR = new LaunchOptionsCreator();

	LaunchOptions(Parcel src){
		// readStringArray needs an array of the same length that was written, here 2.
		String[] strings = new String[2];
		src.readStringArray(strings);
		userAgent = strings[0];
		version = strings[1];
		int[] ints = new int[2];
		src.readIntArray(ints);
		launchMode = ints[0];
		customOverlay = ints[1];
		customImages = src.readBundle();
	}
}
