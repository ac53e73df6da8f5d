/*
 * Lets the user name the aura being created and optionally pick one of their channels, filtered by
 * public or private privacy. onCreate reads the AuraBeingCreated from the intent extra
 * "auraBeingCreated", looks up the views, attaches listener objects that each receive this
 * activity, and shows two tooltips. Each onResume empties the channel map and radio group,
 * reapplies the current privacy, and starts a new MyChannelsAction whose result goes to
 * channelsCallback. onDestroy cancels that load and any pending save. The package-private fields
 * are the state those listener and callback classes reach through the activity reference. Dialog
 * id 100 is the progress dialog, and any other id becomes an ErrorDialog.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionAddAura;
import com.rentatix.rentatix.actions.MyChannelsAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix2.RentatixProgressDialog;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.ErrorDialog;
import com.rentatix.rentatix2.TooltipManager;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.ActivityTitleBar;
import com.rentatix.rentatix2.views.GothamButton;
import com.rentatix.rentatix2.views.GothamToggleButton;

import java.util.List;

public class AddNameAndSelectChannelActivity extends Activity {
    static final Logger LOG = new Logger("AddNameChanAct");

    /** Our progress dialog. */
    RentatixProgressDialog progressDialog = null;
    /**
     * Comes from the launching intent, so it is null when the extra is absent.
     */
    AuraBeingCreated auraBeingCreated;
    /** The loader for available channels. */
    MyChannelsAction channelLoader = null;

    /** The action for saving the aura. */
    ActionAddAura createAuraAction = null;

    EditText nameField;
    Dialog dialog;

    boolean useChannel = false;
    RadioGroup channelGroup;
    GothamToggleButton publicToggle;
    GothamToggleButton privateToggle;

    /**
     * Remembered privacy choice, reapplied by setPrivacy in onResume so the filter survives a
     * pause and resume.
     */
    boolean publicSelected = false;

    /** Loaded channels, keyed by their radio button index plus 1000. */
    SparseArray<Channel> channelsById;

    boolean syncingToggles = false;

    /**
     * Set to -1 by setPrivacy, meaning no channel button is chosen.
     */
    int selectedButtonId;

    /** The layout holding the optional channel list. */
    LinearLayout channelListLayout;

    /** The button for adding a channel. */
    GothamButton createButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes sure the DataManager exists before onResume calls DataManager.getInstance.
        DataManager.createOrRestore(getApplicationContext());

        ActivityTitleBar.requestNoTitle(AddNameAndSelectChannelActivity.this);
        setContentView(R.layout.rentatix_activity_add_name_channel);
        ActivityTitleBar.setTitleResource(AddNameAndSelectChannelActivity.this, R.string.rentatix_create_workflow_name);

        auraBeingCreated = getIntent().getParcelableExtra("auraBeingCreated");

        channelGroup =
                (RadioGroup) findViewById(R.id.rentatix_optional_channel_radio_group);
        channelListLayout =
                (LinearLayout) findViewById(R.id.rentatix_optional_channel_list_layout);
        publicToggle =
                (GothamToggleButton) findViewById(R.id.rentatix_create_public_button);
        privateToggle =
                (GothamToggleButton) findViewById(R.id.rentatix_create_private_button);
        // Private starts checked, matching publicSelected's default of false, so the first
        // onResume shows private channels.
        publicToggle.setChecked(false);
        privateToggle.setChecked(true);

        createButton =
                (GothamButton) findViewById(R.id.rentatix_add_channel_create_aura_button);
        
        // The tooltip is anchored to the create button, and 502 is passed to TooltipManager as is.
        TooltipManager.getInstance(this)
                .showTooltip(R.string.rentatix_addname_addchannel_title,
                        R.string.rentatix_addname_addchannel_content, createButton,
                        502);

        // The two toggles get different listener classes, and both hold this activity.
        publicToggle.setOnCheckedChangeListener(new AddNameChannelCheckedListener(this));
        privateToggle.setOnCheckedChangeListener(new PublicPrivateToggleListener(this));

        createButton.setOnClickListener(new CreateChannelClickListener(this));

        Button finishButton =
                (Button) findViewById(R.id.rentatix_finish_create_aura_button);
        finishButton.setOnClickListener(new SaveChannelClickListener(this));

        nameField = (EditText) findViewById(R.id.rentatix_enter_name);
        nameField.setOnTouchListener(new NameFieldTouchListener(this));

        ToggleButton helpButton =
                (ToggleButton) findViewById(R.id.rentatix_activity_title_help);

        helpButton.setOnCheckedChangeListener(new HelpToggleListener(this));

        TooltipManager.getInstance(this)
                .showTooltip(R.string.rentatix_addname_name_title,
                        R.string.rentatix_addname_name_content, nameField,
                        502);
        
        // These two fields are declared near the end of the class.
        useChannelLayout = (LinearLayout)findViewById(R.id.rentatix_use_channel_toggle_layout);
        useChannelGroup = (RadioGroup)findViewById(R.id.rentatix_use_channel_radios);
        useChannelGroup.setOnCheckedChangeListener(new ChannelChoiceListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        DataManager.createOrRestore(getApplicationContext());
        // The map is null until a channel list has been stored, hence the check; clearing both
        // keeps a reload from adding duplicate buttons.
        if (channelsById != null) channelsById.clear();
        channelGroup.removeAllViews();
        // The group has just been emptied, so the loop in setPrivacy does nothing here; it only
        // clears the check and resets selectedButtonId.
        setPrivacy(publicSelected);
        // Each resume builds a new loader, and its result is delivered to channelsCallback.
        channelLoader = new MyChannelsAction(channelsCallback);
        DataManager.getInstance().execute(channelLoader);
    }

    @Override
    protected void onDestroy() {
        // Pending loads and saves are cancelled and their references dropped before the activity
        // goes away.
        if (channelLoader != null) {
            channelLoader.cancel();
            channelLoader = null;
        }
        if (createAuraAction != null) {
            createAuraAction.cancel();
            createAuraAction = null;
        }
        super.onDestroy();
    }

    /**
     * Time of the last ACTION_DOWN, used to tell a quick tap from a longer press.
     */
    private long lastTouchTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked, so only the primary pointer's plain down and up match these
        // cases.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            lastTouchTime = SystemClock.elapsedRealtime();
            break;
        }

        case MotionEvent.ACTION_UP: {
            // A tap outside the name field hides the keyboard. For example, a down at 1000 ms and
            // an up at 1120 ms give 120, which is at most 150, so the keyboard is hidden; an up at
            // 1200 ms gives 200 and leaves it shown.
            if (SystemClock.elapsedRealtime() - lastTouchTime <= 150 &&
                    DisplayUtils.isOutsideView(ev, nameField)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hide the keyboard using the window token of the focused view.
                View view = getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        }

        // Every event is still passed on, so views receive the touch whether or not the keyboard
        // was hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows only the channel buttons with the chosen privacy and clears the selection.
     * 
     * @param isPublicChannel whether or not the public channels are shown.
     */
    final void setPrivacy(boolean isPublicChannel) {
        this.publicSelected = isPublicChannel;
        channelGroup.clearCheck();
        for (int i = 0; i < channelGroup.getChildCount(); i++) {
            if (channelGroup.getChildAt(i) instanceof RadioButton) {
                // Keys are the child index plus 1000, matching channelsById; for example, child 2
                // maps to key 1002, and every RadioButton child needs an entry there.
                int theKey = i + 1000;
                ChannelPrivacy privacy = isPublicChannel ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE;
                RadioButton radioButton = (RadioButton) channelGroup.getChildAt(i);
                radioButton.setChecked(false);
                // Buttons whose channel has the other privacy are set to GONE, so they take no
                // space in the group.
                radioButton.setVisibility(channelsById.get(theKey).getPrivacy() == privacy ? View.VISIBLE : View.GONE);
            }
        }
        selectedButtonId = -1;
    }

    /**
     * Creates the confirmation dialog with the given id.
     */
    void createConfirmDialog(int dialogId) {
        // Accepting the dialog runs LoginLaunchRunnable and declining runs PostLoginRunnable; the
        // dialog is only stored here, not shown.
        LoginLaunchRunnable acceptListener = new LoginLaunchRunnable(this);
        PostLoginRunnable declineListener = new PostLoginRunnable(this);
        dialog = new ButtonDialog(this, dialogId, acceptListener, declineListener);
    }

    /**
     * Dismisses the progress dialog if it is showing.
     */
    void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Uses id 100, the same id onCreateDialog uses for the progress dialog.
            dismissDialog(100);
        }
    }

    /**
     * Callback for the list of channels.
     */
    private final ResultCallback<List<Channel>> channelsCallback = new ChannelListCallback(this);

    /**
     * Package-private so the listener classes can hand it to the save action.
     */
    final ResultCallback<String> nameCallback = new ChannelSaveCallback(this);

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == 100) {
            // The progress dialog is created once and then reused on later requests, and it can be
            // cancelled.
            if (progressDialog == null) {
                progressDialog = new RentatixProgressDialog(this);
                progressDialog.setCancelable(true);
            }
            dialog = progressDialog;
        } else {
            // Any id other than 100 is passed to ErrorDialog as the error to show.
            dialog = new ErrorDialog(this, id);
        }
        return dialog;
    }

    /**
     * Radio buttons for choosing whether to use a channel.
     */
    private RadioGroup useChannelGroup;
    LinearLayout useChannelLayout;
    /**
     * Fade-in and fade-out listeners, kept as fields so the same instances are reused for the
     * animations.
     */
    final Animation.AnimationListener fadeInListener = new AddNameAnimationListener(this);
    final Animation.AnimationListener fadeOutListener = new AnimationEndListener(this);
}
