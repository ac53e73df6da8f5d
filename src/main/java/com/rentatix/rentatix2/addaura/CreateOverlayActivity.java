package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.OverlayImageAction;
import com.rentatix.rentatix.actions.OverlayUploadAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.Upload;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.ActivityTitleBar;

/**
 * The CreateOverlayActivity class is used to give users the ability to create an
 * overlay.
 */
public class CreateOverlayActivity extends Activity 
{    
	
	
	/**
	 * The button that creates the overlay.
	 */
	Button createButton;
	
	/**
     * The media for the overlay, taken from the intent.
     */
    Upload overlayMedia;
    
    /**
     * The pending overlay image action.
     */
    OverlayImageAction pendingAction;
    
    /**
     * The label of the overlay.
     */
    String overlayLabel;
    
    /**
     * Boolean for if it comes from Blinkx.
     */
    boolean fromBlinkx;
    
    /**
     * The url to the blinkx video.
     */
    String blinkxVideoUrl;
    
    /**
     * The display name of the blinkx video.
     */
    String blinkxVideoName;
    
    /**
     * The url to the thumbnail of the blinkx video.
     */
    String blinkxThumbnailUrl;
    
    /**
     * The actual blinkx thumbnail.
     */
    Bitmap blinkxThumbnail;
    
	
	/**
     * The pending overlay upload action.
     */
	  OverlayUploadAction actionTask = null;
    
	  /**
	   * Two callbacks for overlay results, both bound to this activity.
	   */
	  final ResultCallback<Overlay> imageCallback = new CreateOverlaySuccessCallback(this);
	  final ResultCallback<Overlay> uploadCallback = new CreateOverlayResultCallback(this);
	
	  RentatixProgressDialog progressDialog = null;
	  private long touchDownTime;  
	
    /**
     * Dismisses the progress dialog if it is showing.
     */
    void dismissProgressDialog()
    {
    	if (progressDialog != null && progressDialog.isShowing())
    	{
    		// Id 0 is the id onCreateDialog maps to progressDialog, so this dismisses that dialog
    		// through the managed-dialog mechanism.
    		dismissDialog(0);
    	}
    }
		        
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The DataManager is obtained with the application context, not the activity, so it does
        // not hold on to this activity.
        DataManager.createOrRestore(
                this.getApplicationContext());
        
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        ActivityTitleBar.requestNoTitle(this);
        setContentView(R.layout.rentatix_create_overlay);
        ActivityTitleBar.setTitleResource(this,
                R.string.rentatix_create_overlay_name);
        
        //Get the Button
        createButton = (Button) findViewById(R.id.rentatix_createOverlayBtn);
        
        //Find out whether trying to save a Blinkx video, or uploaded file
        fromBlinkx = this.getIntent().getExtras().getBoolean("blinkx_add");
        
        // Only one source is read: Blinkx fields when "blinkx_add" is true, otherwise overlayMedia
        // stays the sole media and the Blinkx fields stay null.
        if (fromBlinkx)
        {
        	//Set Blinkx details from Intent
        	blinkxVideoUrl = getIntent().getExtras().getString("blinkxVideoUrl");
        	blinkxVideoName =  getIntent().getExtras().getString("blinkxVideoName");
        	blinkxThumbnailUrl =  getIntent().getExtras().getString("blinkxVideoThumbnailUrl");
        	blinkxThumbnail = getIntent().getParcelableExtra("blinkxVideoThumbnail");
        }
        else
        {
        	//Get media for overlay.
            overlayMedia = getIntent().getParcelableExtra("overlayMedia");
        }
        
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        DataManager.createOrRestore(
                this.getApplicationContext());
        
        // The listener is set on every resume, replacing the earlier one.
        createButton.setOnClickListener(new CreateOverlayClickListener(this));
        
    }
    
    @Override
    protected void onDestroy() 
    {
    	// if an upload is in progress, cancel it
        if (actionTask != null)
        {
            // Both actions are cancelled and cleared before super.onDestroy so their callbacks are
            // not left pointing at a finished activity.
            actionTask.cancel();
            actionTask = null;
        }
        
        if (pendingAction != null)
        {
        	pendingAction.cancel();
        	pendingAction = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {	
		switch (ev.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				this.touchDownTime = SystemClock.elapsedRealtime();
				break;
			
			case MotionEvent.ACTION_UP:
				// Measured from the last ACTION_DOWN; a touch held longer than 150 ms, such as a
				// drag or long press, leaves the keyboard up.
				long elapsed = SystemClock.elapsedRealtime() - this.touchDownTime;
				// a short tap counts
				if (elapsed <= 150L)
				{
					View overlayTextView = findViewById(R.id.rentatix_overlayName);
					if (DisplayUtils.isTouchOn(ev, overlayTextView))
					{
						// hide the keyboard
						hideKeyboard();
					}
				}
				break;
			default:
				break;
		}
		
    	// Always passes the event on, so the views still get every touch after the keyboard check.
    	return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Hides the Keyboard if showing
     */
    final void hideKeyboard()
    {
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	//Find focused view so can get windowToken
    	View focusedView = getCurrentFocus();

    	// With no focused view there is no window token to pass, so the keyboard is left as it is.
    	if(focusedView != null  )
    	{
    		imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
    	Dialog dialog = null;
		
    	//0 is the progress dialog
    	if(id == 0)
    	{
    		// The progress dialog is built once and reused, so its cancel listener is attached
    		// only once.
    		if(progressDialog == null)
    		{
    			progressDialog = new RentatixProgressDialog(this);	
                progressDialog.setCancelable(true);
    			// Cancelling the progress dialog by the user runs CreateOverlayCancelListener,
    			// since the dialog is cancelable.
    			progressDialog.setOnCancelListener(new CreateOverlayCancelListener(this));	
    		}
    		
    		dialog = progressDialog;
    	}
    	else
    	{
    		// Any id other than 0 is treated as an error code; the runnable runs when the error
    		// dialog is done.
    		dialog = new ErrorDialog(this, id, new CreateOverlayFinishRunnable(this), (byte) 0);
    	}
    	
    	return dialog;
    }
}
