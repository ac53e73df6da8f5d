/*
 * Screen for moving an aura, read from the "auraBeingMoved" intent extra, into one of the user's
 * channels. Each resume empties the channel radios and starts a MyChannelsAction whose result goes
 * to channelsCallback. populateChannels then shows only the radios whose channel matches the
 * public/private choice and checks the first match. The toggles, the channel-use radios, the
 * create-channel button and the submit button are handled by separate listener classes that work
 * on this activity's package-private fields. onDestroy cancels whichever load or move action is
 * still pending.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AuraMoveAction;
import com.rentatix.rentatix.actions.MyChannelsAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.views.ActivityTitleBar;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;

import java.util.List;

public class MoveAuraActivity extends Activity {

	static final Logger log = new Logger("MoveAuraAct");
	
	/**
	 * Created once by onCreateDialog(100) and reused for later shows; it stays null until that
	 * dialog is first requested.
	 */
	RentatixProgressDialog progressDialog = null;
	
	/**
	 * populateChannels looks up each RadioButton child at key index + 1000, so it needs an entry
	 * for every such child.
	 */
	SparseArray<Channel> channelsById;

	MyChannelsAction channelsLoadAction = null;
	AuraMoveAction moveAction = null;
	
	Dialog moveDialog;

	boolean useChannel = false;
    boolean showPublic = false;
    boolean syncingToggles = false;
    
	/**
	 * Set to -1 by populateChannels when no channel matches the current privacy.
	 */
	int selectedChannelKey;
    private RadioGroup useChannelRadioGroup;
    
	RadioGroup channelRadioGroup;
    
    LinearLayout optionalChannelList;
	LinearLayout useChannelToggleLayout;
    
    Aura auraBeingMoved = null;
    
	GothamToggleButton privateButton;
    GothamToggleButton publicButton;
	private  GothamButton createAuraButton;

    final Animation.AnimationListener slideInListener = new FlipperShowListener(this);

    final Animation.AnimationListener slideOutListener = new FlipperHideListener(this);
    
    /**
     * Each listener and callback is built once, with the activity, when the activity is
     * constructed.
     */
    final ResultCallback<Boolean> moveCallback = new MoveAuraResultCallback(this);

	/** Builds the move dialog for the given id. */
	static void createMoveDialog(MoveAuraActivity activity, int dialogId) {
		LoginLauncher positiveListener = new LoginLauncher(activity);
		MoveAuraRefresher negativeListener = new MoveAuraRefresher(activity);
		// Any earlier move dialog held in moveDialog is replaced.
		activity.moveDialog = new ButtonDialog(activity, dialogId, positiveListener, negativeListener);
	}

	/** Dismisses the progress dialog if it is showing. */
	static void dismissProgressDialog(MoveAuraActivity activity) {
		// dismissDialog throws if the dialog was never shown. progressDialog is non-null only
		// after onCreateDialog(100) has run, and isShowing confirms it is still on screen.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.dismissDialog(100);
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
        
        // Init DataManager
        DataManager.createOrRestore(getApplicationContext());

        ActivityTitleBar.requestNoTitle(this);

		setContentView(R.layout.rentatix_move_aura);
		
        ActivityTitleBar.setTitleResource(this, R.string.rentatix_move);

		// Null if the launching intent has no such extra.
		auraBeingMoved = this.getIntent().<Aura>getParcelableExtra("auraBeingMoved");	
		
		channelRadioGroup = (RadioGroup) findViewById(R.id.rentatix_optional_channel_radio_group);
		optionalChannelList = (LinearLayout) findViewById(R.id.rentatix_optional_channel_list_layout);
	
		// set initial state for public/private toggle buttons
		publicButton = (GothamToggleButton) findViewById(R.id.rentatix_create_public_button);
		privateButton = (GothamToggleButton) findViewById(R.id.rentatix_create_private_button);
	    //set public/private buttons
		publicButton.setChecked(false);
	    // Private starts checked, matching showPublic's initial false, so the first
	    // populateChannels call filters for private channels.
	    privateButton.setChecked(true);
		
		createAuraButton =  (GothamButton) findViewById(R.id.rentatix_add_channel_create_aura_button);

        // listen for public/private toggles
        publicButton.setOnCheckedChangeListener(new MovePublicCheckListener(this));
        privateButton.setOnCheckedChangeListener(new MovePrivateCheckListener(this));
        
      //set create channel button
        createAuraButton.setOnClickListener(new CreateChannelClickListener2(this));
        //set submit movesbutton
        final Button submitButton = (Button) findViewById(R.id.rentatix_finish_move_aura_button);
        submitButton.setOnClickListener(new MoveAuraSubmitListener(this));

        useChannelToggleLayout = (LinearLayout) findViewById(R.id.rentatix_use_channel_toggle_layout);
        useChannelRadioGroup = (RadioGroup) findViewById(R.id.rentatix_use_channel_radios);
        // The channel-use choice is handled by ChannelUseRadioListener; useChannelRadioGroup is
        // only kept here.
        useChannelRadioGroup.setOnCheckedChangeListener(new ChannelUseRadioListener(this));
		}
	
	/** Creates the required dialog
     *@param dialogId the id of the dialog being created  
     **/
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;

		switch (dialogId)
		{
		case 100:
			// Dialog 100 is built once and shown again on later requests; it can be cancelled with
			// back.
			if (progressDialog == null) {
				progressDialog = new RentatixProgressDialog(this);
				progressDialog.setCancelable(true);
			}
			dialog = progressDialog;
			break;
		default:
			// Every id other than 100 becomes an error dialog built from the id itself.
			dialog = new ErrorDialog(this, dialogId);
		}

		return dialog;	
	}
		
	/** Loads the user's channels again. */
	final void refreshChannels() {
		// Only the latest load action is kept, and that is the one onDestroy cancels.
		channelsLoadAction = new MyChannelsAction(channelsCallback);
		DataManager.getInstance().execute(channelsLoadAction);
	}

	/** Empties the channel list before it is filled again. */
	final void resetChannelList() {
		// Removes only the radio views; channelsById keeps its entries.
		channelRadioGroup.removeAllViews();
	}

	/** Called when the activity resumes
     **/
	@Override
	protected void onResume() {
		super.onResume();
		
		// Restored before DataManager.getInstance is used further down.
		DataManager.createOrRestore(getApplicationContext());
		
		//Lets start at the beginning.
		if (channelsById != null)
			channelsById.clear();
		channelRadioGroup.removeAllViews();
		
		// The group is empty at this point, so the loop finds no radios and selectedChannelKey
		// becomes -1 until the channels arrive.
		populateChannels(showPublic);
		
	    channelsLoadAction = new MyChannelsAction(channelsCallback);
        DataManager.getInstance().execute(channelsLoadAction);
	}
	
	/** Called when the activity is destroyed
     **/
	@Override
	protected void onDestroy() {
	    // Pending actions are cancelled and dropped before the superclass tears the activity down.
	    if (channelsLoadAction != null) {
            channelsLoadAction.cancel();
            channelsLoadAction = null;
        }
	    
	    if (moveAction != null) {
	    	moveAction.cancel();
	    	moveAction = null;
	    }
	    
		super.onDestroy();
	}

	/**
	 * Stores the privacy filter in showPublic, clears the group's check, then walks the children.
	 * Each RadioButton at index i is shown when the channel at key i + 1000 has the chosen privacy
	 * and is hidden otherwise.
	 */
	final void populateChannels(boolean isPublic) {
		
	    showPublic = isPublic;
	    
	    // clear existing checks
	    channelRadioGroup.clearCheck();
	    
	    // iterate thru radios
	    boolean foundMatch = false;
	    for (int i = 0; i < channelRadioGroup.getChildCount(); i++) {
	    
	        if (channelRadioGroup.getChildAt(i) instanceof RadioButton)
	        {
	            // The third child (i=2) maps to key 1002. A missing entry makes get return null,
	            // and the getPrivacy call then throws.
	            final int id = i + 1000;
	            final ChannelPrivacy thisPrivacy = 
	                isPublic ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE;
	                
	            final RadioButton btn = (RadioButton) channelRadioGroup.getChildAt(i);
	            // GONE rather than INVISIBLE, so hidden channels take no space in the list.
	            btn.setVisibility(channelsById.get(id).getPrivacy() == thisPrivacy ? 
	                    View.VISIBLE : View.GONE);
	            
	            // Only the first matching radio is checked; clearCheck ran first, so when any
	            // channel matches exactly one radio ends up checked.
	            if (!foundMatch && 
	                    channelsById.get(id).getPrivacy() == thisPrivacy) {
	                foundMatch = true;
	                btn.setChecked(true);
	            }
	        }
	    }
	    
	    // -1 marks that nothing is selected.
	    if (!foundMatch)
	        selectedChannelKey = -1;
	}


    /** Handles the loaded list of channels
     **/
     final ResultCallback<List<Channel>> channelsCallback = 
         new ChannelListLoadedCallback(this);   
	


}
