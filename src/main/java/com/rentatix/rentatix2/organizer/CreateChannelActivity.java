/*
 * Activity screen that collects a channel name, description, privacy setting and optional icon,
 * then sends a create-channel request through DataManager. onCreate wires the views to listener
 * objects that each receive this activity, and createChannel shows the progress dialog, checks the
 * name and executes an ActionCreateChannel. The pending request is kept in createRequest so
 * onDestroy can cancel it. onActivityResult stores a picked image in iconUpload and can uncheck
 * privacy. Dialogs go through showDialog and onCreateDialog, where id 10 is the progress dialog
 * and any other id is a message resource for an ErrorDialog.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionCreateChannel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ImageUpload;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.ActivityTitleBar;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;

public class CreateChannelActivity extends Activity {
	// Dialog id of the progress dialog
	private static final int PROGRESS_DIALOG_ID = 10;

	/** Field for entering the name */
	EditText nameInput, descriptionInput;
	// Icon chosen for the new channel
	ImageUpload iconUpload = null;

	/**
	 * Holds the ButtonDialog built by showButtonDialog.
	 */
	Dialog progressDialog = null;
	/**
	 * Created once and cached, so every request for PROGRESS_DIALOG_ID gets this same instance.
	 */
	private RentatixProgressDialog channelDialog = null;

	/**
	 * Set on ACTION_DOWN and read on ACTION_UP in dispatchTouchEvent to measure how long the press
	 * lasted.
	 */
	private long touchDownTime;
	GothamToggleButton privacyButton;
	
	// Request for creating a channel
	ActionCreateChannel createRequest;
	private RelativeLayout iconView;
	private GothamButton finishButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Repeated in onResume, so DataManager is set up whenever the screen returns, before
		// createChannel calls DataManager.getInstance().
		DataManager.createOrRestore(getApplicationContext());
		// Set up the views
	    ActivityTitleBar.requestNoTitle(this);
		setContentView(R.layout.rentatix_channel_new);

		ActivityTitleBar.setTitleResource(this, R.string.rentatix_create_channel_name);

		iconView = (RelativeLayout) findViewById(R.id.rentatix_channelicon_view);
        iconView.setOnClickListener(new IconClickListener(this));
		
		privacyButton = (GothamToggleButton) findViewById( R.id.rentatix_privacy_button );
		// With no "isPublic" extra the toggle starts unchecked, which createChannel maps to
		// ChannelPrivacy.PRIVATE.
		privacyButton.setChecked( getIntent().getBooleanExtra( "isPublic", false ) );
		privacyButton.setOnCheckedChangeListener( new LoginRequiredCheckListener( this ) );
		
		finishButton = (GothamButton) findViewById(R.id.rentatix_channel_add_finish_button);
		finishButton.setOnClickListener( new CreateChannelClickListener( this ) );
		
		nameInput = (EditText) findViewById(R.id.rentatix_channel_name);
		
		findViewById(R.id.rentatix_activity_title_help).setOnClickListener(new ActionClickListener(this));
		
		TooltipManager.getInstance(this).showTooltip( R.string.rentatix_createchannel_title,
		      R.string.rentatix_createchannel_content, nameInput, 505 );
		
		descriptionInput = (EditText) findViewById(R.id.rentatix_channel_desc);
        // Gives the description field a Done key, whose action goes to the editor listener.
        descriptionInput.setImeOptions( EditorInfo.IME_ACTION_DONE );
        descriptionInput.setOnEditorActionListener( new SubmitEditorListener( this ) );
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataManager.createOrRestore(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Cancel any running request
		if (createRequest != null) {
			createRequest.cancel();
			createRequest = null;
		}
		super.onDestroy();
	}

	/**
	 * Hides the keyboard after a short tap outside the name field.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				touchDownTime = SystemClock.elapsedRealtime();
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				long pressDuration = SystemClock.elapsedRealtime() - touchDownTime;
									
				// For example, a down at 1000 ms and an up at 1120 ms outside nameInput is 120 ms,
				// so the keyboard is hidden; a 200 ms press is not. The event still reaches super
				// either way.
				if (pressDuration <= 150 && DisplayUtils.isOutsideView(ev, nameInput))
				{
					// Hide keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					View focus = getCurrentFocus(); 
					// getCurrentFocus returns null when no view has focus, and then there is no
					// window token to hide from.
					if ( focus != null )
					{
						imm.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				break;
			}
		
		}
		
	    return super.dispatchTouchEvent( ev );
	}

	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent intent ) {
		switch( requestCode ) {
		case 100: {// Request for attaching image
			if( resultCode == RESULT_OK ) {
				try {
					// Any exception while building the upload or its thumbnail shows the image
					// error dialog and leaves the earlier iconUpload in place.
					final ImageUpload upload = new ImageUpload( this, intent, 512 );
					final ImageView imageView = (ImageView) iconView.findViewById( R.id.rentatix_channelicon_image );
					final Bitmap thumb = upload.createThumbnail();
					imageView.setImageBitmap( thumb );
					// Hides the placeholder text once an image fills the icon view.
					iconView.findViewById( R.id.rentatix_channelicon_text ).setVisibility( View.GONE );
					iconUpload = upload;
				} catch( final Exception e ) {
					showDialog( R.string.rentatix_imageChoosingError );
				}
			}
			break;
		}
		case 101: {
    		// Only result code 1 unchecks the toggle, making the channel private; any other result
    		// leaves it as it was.
    		if ( resultCode == 1 )
    		{
    			privacyButton.setChecked( false );
    		}
           	break;
        }
		}
	}

	/**
	 * Shows a dialog with the given message and two buttons.
	 */
	void showButtonDialog( final int messageId ) {
		progressDialog = new ButtonDialog( this, messageId, new CreateChannelLoginRunnable( this ),
				new UncheckRunnable( this ) );
	}

	/**
	 * Validates the input and sends the channel creation request.
	 */
	public void createChannel() {
		// The progress dialog opens before validation; isValidChannelName dismisses it on failure,
		// so it stays up only while a request is pending.
		showDialog( PROGRESS_DIALOG_ID );

		final ChannelPrivacy privacy = privacyButton.isChecked() ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE;
		final String name = nameInput.getText().toString();

		// Only null or empty names are rejected, so a name of only spaces passes.
		if( isValidChannelName( name ) ) {
			createRequest = new ActionCreateChannel( iconUpload, nameInput.getText().toString(),
					descriptionInput.getText().toString(), privacy, new CreateChannelCallback( this ) );
			DataManager.getInstance().execute( createRequest );
		}
	}

	private boolean isValidChannelName( String name ) {
		if( name == null || name.equals( "" ) ) {
			// The string resource id doubles as the dialog id, which onCreateDialog turns into an
			// ErrorDialog with that message.
			showDialog( R.string.rentatix_channelNoTitleError );
			dismissDialog( PROGRESS_DIALOG_ID );
			return false;
		}

		return true;
	}

	@Override
	protected Dialog onCreateDialog( final int id ) {
		if( id == PROGRESS_DIALOG_ID ) { // progress dialog
			if( channelDialog == null ) {
				channelDialog = new RentatixProgressDialog( this );
				channelDialog.setCancelable( true );
			}
			return channelDialog;	
		} else { // error dialog
			// Any id other than PROGRESS_DIALOG_ID is taken as a message resource, e.g.
			// R.string.rentatix_imageChoosingError from onActivityResult.
			return new ErrorDialog( this, id );
		}
	}
}
