/*
 * Launch activity that plays a bundled intro video while preloading Rentatix, then hands over to
 * it. onCreate sets up the instrumentation tracker, gives WebOverlayView the cached help bitmap
 * and overlay URL, starts the video and calls startRentatix. startRentatix builds a launch intent
 * from Constants and the fixed hide and remove flags, then starts a preload. On load, the callback
 * launches Rentatix and finishes this activity; on failure it records the code and shows the error
 * dialog. Analytics start and stop are reported in onStart and onStop.
 */
package com.rentatix.skinned.marvel_ar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.ralvonor.adinstrument.ADInstrument;
import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix.CustomOptions;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.google.analytics.tracking.android.EasyTracker;

import java.net.URISyntaxException;

public class MarvelAR2K2Activity extends Activity
{
	private CachedBitmapManager cbm;

	ProgressBar spinner;
	VideoView videoView;
    ADInstrument instrument;

    public static final String CNAME = "SkinnedViewer";

    private EasyTracker mTracker;

	@Override
    public void onStart() {
        super.onStart();
        // setupGa must run first, because mTracker is only assigned there.
        setupGa();
        mTracker.activityStart(this);
	}

	@Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_ERROR = 1;
	private static final int DIALOG_PROGRESS = 0;
	
	
	
	//Check Constants.java for configuration
    
    private boolean mVideoDone;
    
	/** Called when the activity is first created. */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	 
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
        try {
            instrument = ADInstrument.createInstance(this, Constants.ADI_URL);
        } catch (URISyntaxException e) {
            // If the URL cannot be parsed, getInstance is used, so instrument is set before the
            // later recordTag calls.
            instrument = ADInstrument.getInstance(this);
            e.printStackTrace();
        }
        
        // Application context is used because the download callback can outlive this activity,
        // which finishes once Rentatix loads.
        cbm = new CachedBitmapManager(this.getApplicationContext(), Constants.IMAGE_URL, "mimage.png", R.drawable.thehowto);
        // Decodes the cached file as it is now; the download started by the constructor writes
        // that file asynchronously.
        WebOverlayView.setHelpBitmap(cbm.getBitmap());
        
        // Setting isGPS to true automatically adds GPS to all tags, requires Location Manager
        instrument.setGPS(Constants.ADI_TRACK_GPS);
        // Paired with the END tag recorded in onDestroy.
        instrument.recordTag("START");
        
        spinner = (ProgressBar) findViewById(R.id.spinner);
		// Hidden while the intro video plays; shown when it ends if Rentatix has not loaded yet.
		spinner.setVisibility(View.GONE);


        WebOverlayView.setURL(Constants.WEB_VIEW_URL);
       


        videoView = (VideoView) findViewById(R.id.videoView);  
        String packageName = this.getPackageName();
        String path = "android.resource://" + packageName + "/" + Constants.MOVIE_RESOURCE;
        Uri videoUri = Uri.parse(path);

        videoView.setVideoURI(videoUri);  
        
        videoView.setOnCompletionListener(new OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer player) {
				mVideoDone = true;
				// Shows the spinner when the video ends; onLoaded hides it again if the preload
				// finishes later.
				spinner.setVisibility(View.VISIBLE);
			}});  
        
        // Reset before playback starts; only the completion listener sets it to true.
        mVideoDone = false;
        videoView.start();
        
       
        // Preload starts while the video plays; Rentatix launches when loading completes, not when
        // the video ends.
        startRentatix();
      
    }
    
   /**
    * Fixed flags; getCustomOptions calls the matching CustomOptions method for each flag it checks
    * that is true.
    */
   private final boolean hideMainMenuButton = true;
   private final boolean hideFlashButton = Constants.ROTATION_SUPPORT ? true : false;
   private final boolean hideTooltipsButton = true;
   private final boolean hideTrackingButtons = false;
   private final boolean hideGuide = true;
   private final boolean hideViewTarget = false;
   private final boolean hideSplash = true;
   private final boolean removeCreateFunctionality = false;
   private final boolean removeSearchTab = false;
   private final boolean removeStandardAuraFilters = true;
   private final boolean removeStandardFeaturedFilters = true;
   
   
   /**
    * A RentatixLaunchException while building the intent logs the error, shows the error dialog
    * and returns before any preload starts.
    */
   public void startRentatix() 
   {
	   
       Intent intentToLaunchRentatix = null;
       try {
       	
       	
	    	   intentToLaunchRentatix =
           RentatixCustomIntentFactory.getRentatixLaunchIntent(this, getString(R.string.app_name), getString(R.string.app_version), Constants.RENTATIX_KEY, getCustomOptions()); 
	 
	    	   // Sets the web_overlay layout as the custom overlay on the launch intent.
	    	   RentatixCustomIntentFactory.setCustomOverlayResource(intentToLaunchRentatix,
	                                R.layout.web_overlay);
	          
	    	   if (Constants.RENTATIX_LIKE_BUTTON != 0)
	    	   {
	    	   RentatixCustomIntentFactory.setCustomButtonImage(intentToLaunchRentatix, RentatixButtonType.ButtonLike, Constants.RENTATIX_LIKE_BUTTON);
	    	   }
	    	   if (Constants.RENTATIX_CAM_BUTTON != 0)
	    	   {
	    	   RentatixCustomIntentFactory.setCustomButtonImage(intentToLaunchRentatix, RentatixButtonType.ButtonScreenshot, Constants.RENTATIX_CAM_BUTTON);
	    	   }
	    	   if (Constants.RENTATIX_SHARE_BUTTON != 0)
	    	   {
	    	   RentatixCustomIntentFactory.setCustomButtonImage(intentToLaunchRentatix, RentatixButtonType.ButtonShareAura, Constants.RENTATIX_SHARE_BUTTON);
	    	   }
	    	   
       } catch (RentatixLaunchException e) {
       	Log.e(CNAME, "Error getting intent", e);
       	showDialog(DIALOG_ERROR);
       	return;
       }

       // Copied into a final local so that the anonymous callback can capture it.
       final Intent rentatixIntent = intentToLaunchRentatix;
       RentatixSetupCallback callback = new RentatixSetupCallback() {
			// Hands over to Rentatix with a fade, starts timing the session and finishes this
			// activity so back does not return to the video.
			public void onLoaded() {
				spinner.setVisibility(View.GONE);
			
				// overridePendingTransition directly follows startActivity so the fade applies to
				// this launch.
				startActivity(rentatixIntent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				
				instrument.startTimer("RENTATIX_TIME");
				finish();
			}
			// Warnings are only logged and tagged; nothing is shown to the user.
			public void onLoadWarning(int warningCode) { 
				Log.w(CNAME, "Preload warning: " + warningCode);
				instrument.recordTag("LOG-WARNING", "Preload warning: " + warningCode);

			}
			// A failed preload records the code and shows the error dialog; Rentatix is not
			// started.
			public void onLoadFail(int errorCode) {
				Log.e("AKTest", "Preload error: " + errorCode);
				instrument.recordTag("LOG-FAIL", "Preload fail: " + errorCode);
				showDialog(DIALOG_ERROR);
			}
		};
       
		// The preload runs with the application context, but the callback still calls this
		// activity's methods when it finishes.
		RentatixIntentFactory.startRentatixPreload(getApplicationContext(), rentatixIntent, callback);

   }
   /**
    * Turns the fixed flags into a CustomOptions object. With the current values it hides the main
    * menu button, tooltips button, guide and splash, and removes the standard aura and featured
    * filters.
    */
   private com.rentatix.rentatix.CustomOptions getCustomOptions()
   {
	   CustomOptions customOptions = new CustomOptions();
       //Adding in hidden options.
       if(hideMainMenuButton) {
    	   customOptions.hideMainMenuButton();
       }
       if(hideTooltipsButton) {
    	   customOptions.hideTooltipsButton();
       }
       if(hideTrackingButtons) {
    	   customOptions.hideTrackingButtons();
       }
       if(hideGuide) {
    	   customOptions.hideGuide();
       }
       if(hideViewTarget) {
    	   customOptions.hideViewTarget();
       }
       if (hideSplash) {
        	customOptions.hideSplash();
       }
       if(removeCreateFunctionality) {
    	   customOptions.removeCreateFunctionality();
       }
       if (removeSearchTab ) {
    	   customOptions.removeSearchTab();
       }
       if (removeStandardAuraFilters) {
    	   customOptions.removeStandardAuraFilters();
       }
       if (removeStandardFeaturedFilters) {
    	   customOptions.removeStandardFeaturedFilters();
       }
       
       //END hidden options code.
       
       return customOptions;
   }
   
   /**
    * Builds dialogs on demand for showDialog. DIALOG_PROGRESS gives a non-cancellable
    * indeterminate progress dialog, DIALOG_ERROR gives a cancellable alert, and any other id falls
    * back to the superclass.
    */
   @Override
   protected Dialog onCreateDialog(int id, Bundle args)
   {
   	Dialog dialog = null;
   	
   	if (id == DIALOG_PROGRESS)
   	{
   		//ProgressDialog to display loading animation
   		ProgressDialog progressDialog = new ProgressDialog(this);
   		progressDialog.setMessage("Rentatix is loading");
   		progressDialog.setIndeterminate(true);
   		progressDialog.setCancelable(false);
   		
   		dialog = progressDialog;
   	}
   	else if (id == DIALOG_ERROR)
   	{
   		//AlertDialog to display error message
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Error starting Rentatix");
        builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

			// The OK button adds no action; the alert dismisses itself on click.
			public void onClick(DialogInterface dialog, int which) {
			}
		});
        
        dialog = builder.create();
   	}
   	
   	if (dialog == null)
   	{
   		// Falls back to the one-argument superclass method, so args is not passed on.
   		dialog = super.onCreateDialog(id);
   	}
   	
   	return dialog;
   }
   
   @Override
   protected void onDestroy() {
       super.onDestroy();
       // instrument is set on both paths in onCreate, so it is available here.
       instrument.recordTag("END");
   }

   @Override
    protected void onResume() {
       super.onResume();
   }

    private void setupGa() {
        mTracker = EasyTracker.getInstance(this);
    }
}
