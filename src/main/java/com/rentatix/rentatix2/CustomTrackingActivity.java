/*
 * Runs the tracking screen on top of the inherited tracking activity: onCreate looks up the
 * buttons, applies custom images and tooltips according to the RentatixConfig flags, and
 * onTrackingStateChanged switches the views and button visibility as tracking starts, goes
 * fullscreen or opens the info pane. On tracking or info-pane changes it starts an aura fetch
 * through DataManager, whose result reaches auraCallback. Sharing uses dialog 20 and a share-link
 * request, and the organizer and overlay screens are started for results 2001 and 500, passing a
 * "TabFrom" tab between them. Every pending action is held in a field so onDestroy can cancel it.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AuraFetchAction;
import com.rentatix.rentatix.actions.ChannelLoadAction;
import com.rentatix.rentatix.actions.HelpAction;
import com.rentatix.rentatix.actions.LikeAuraAction;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.ShareLinkAction;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix.common.IntValue;
import com.rentatix.rentatix.trackingar.RentatixMainView;
import com.rentatix.rentatix.trackingar.MainActivity;
import com.rentatix.rentatix.trackingar.TrackingState;
import com.rentatix.rentatix.ui.ViewStackController;
import com.rentatix.rentatix2.addaura.OverlaysActivity;
import com.rentatix.rentatix2.organizer.OrganizerTabActivity;
import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.grid.ShareIntents;
import com.rentatix.rentatix2.views.FirstTimeGuide;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

public class CustomTrackingActivity extends MainActivity {
    static final Logger LOG = new Logger("main");
    /**
     * These views are assigned in onCreate; the static show helpers below check for null so they
     * do nothing before that.
     */
    CompoundButton rateAuraButton;
    ToggleButton helpButton;
    Button shareButton;
    Button screenshotButton;
    Button organizerButton;
    private ToggleButton flashButton;

    /**
     * Computed once in onCreate; it decides whether the flash button is shown and whether the
     * torch is switched off in fullscreen tracking.
     */
    private boolean flashAvailable;
    RentatixMainView mainView;
    private ViewStackController viewStack;

    /**
     * Last tab reported by the organizer with result code 2; reused only when the organizer is
     * reopened without an intent and startInAuraMenu is set.
     */
    private int tabFrom = 0;

    /**
     * Pending actions; each one still set when the activity is destroyed is cancelled and cleared
     * in onDestroy.
     */
    LikeChannelAction channelLikeAction = null;
    LikeAuraAction auraLikeAction = null;
    ChannelLoadAction likeCheckAction = null;
    ChannelLoadAction creatorCheckAction = null;
    HelpAction fetchAction = null;
    ShareLinkAction shareLinkAction = null;
    AuraFetchAction trackingAction = null;

    /**
     * Binds a new listener for the given aura on every call, replacing the previous one.
     */
    static void showShareButton(CustomTrackingActivity activity, Aura aura) {
        if (activity.shareButton != null) {
            activity.shareButton.setVisibility(View.VISIBLE);
            activity.shareButton.setOnClickListener(new ChannelClickListener(activity, aura));
        }
    }

    // Shows the progress dialog while the share link for the channel is requested
    static void requestShareLink(CustomTrackingActivity activity, IntValue target, String channelId) {
        activity.showDialog(1);
        DataActionCallback callback = new DataActionCallback(activity, target, channelId);
        // The action is kept in shareLinkAction so onDestroy can cancel it if the activity goes
        // away before the callback runs.
        activity.shareLinkAction = new ShareLinkAction(channelId, callback);
        DataManager.getInstance().execute(activity.shareLinkAction);
    }

    /**
     * Forwards to the inherited updateTrackingState with fixed arguments false, null and false.
     */
    static void applyTrackingState(CustomTrackingActivity activity, TrackingState state) {
        activity.updateTrackingState(state, false, null, false);
    }

    static void showScreenshotButton(CustomTrackingActivity activity, String id) {
        if (activity.screenshotButton != null) {
            activity.screenshotButton.setVisibility(View.VISIBLE);
            activity.screenshotButton.setOnClickListener(new ScreenshotClickListener(activity, id));
        }
    }

    static void openOrganizer(CustomTrackingActivity activity) {
        activity.startOrganizer(null);
    }

    /**
     * Resets the button to unchecked and clickable on each call, so the liked state of an earlier
     * aura is not shown for the new one.
     */
    static void showRateButton(CustomTrackingActivity activity, Aura aura) {
        if (activity.rateAuraButton != null) {
            activity.rateAuraButton.setVisibility(View.VISIBLE);
            activity.rateAuraButton.setClickable(true);
            activity.rateAuraButton.setChecked(false);
            activity.rateAuraButton.setOnClickListener(new LikeClickListener(activity, aura));
        }
    }

    /**
     * Builds the share intent straight from the channel id, with the target's value choosing the
     * kind of share; on an encoding or URL error the string id is used as the dialog id, which
     * onCreateDialog turns into a plain ErrorDialog.
     */
    static void launchSendIntent(CustomTrackingActivity activity, IntValue target, String channelId) {
        try {
            activity.startActivity(ShareIntents.createShareLinkIntent(channelId, activity, target.getValue()));
        } catch (UnsupportedEncodingException | MalformedURLException e) {
            activity.showDialog(R.string.rentatix_sharingError);
        }
    }

    /**
     * Same as launchSendIntent, but the intent is built from a share link that has already been
     * fetched.
     */
    static void launchShareIntent(CustomTrackingActivity activity, IntValue target, String shareLink) {
        try {
            activity.startActivity(ShareIntents.createShareIntent(shareLink, activity, target.getValue()));
        } catch (UnsupportedEncodingException | MalformedURLException e) {
            activity.showDialog(R.string.rentatix_sharingError);
        }
    }

    /**
     * Clears the field so onDestroy will not cancel an action that has already finished; the
     * return value is always null.
     */
    static AuraFetchAction clearTrackingAction(CustomTrackingActivity activity) {
        activity.trackingAction = null;
        return null;
    }

    static ShareLinkAction clearShareLinkAction(CustomTrackingActivity activity) {
        activity.shareLinkAction = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView adds content, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rentatix_activity_tracking);

        viewStack = (ViewStackController) findViewById(R.id.rentatix_viewStack);

        organizerButton = (Button) findViewById(R.id.rentatix_organizerButton);
        // DataManager is created or restored here before any getInstance call below relies on it.
        DataManager.createOrRestore(getApplicationContext());
        if (RentatixConfig.mainMenuButtonEnabled) {
            // A custom image id above zero replaces the layout's background; zero or less keeps
            // the default.
            int button = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonRentatixMenu);
            if (button > 0) {
                organizerButton.setBackgroundResource(button);
            }
            organizerButton.setOnClickListener(new TrackingStartClickListener(this));

            // The content text differs by offlineMode, so the tooltip only mentions creating
            // content when that mode is on.
            TooltipManager.getInstance(this).showTooltip(
                    R.string.rentatix_tooltip_organizer_button_title,
                    RentatixConfig.offlineMode ?
                            R.string.rentatix_tooltip_organizer_button_content
                                    :
                            R.string.rentatix_tooltip_organizer_button_content_no_create,
                    organizerButton);

        } else {
            organizerButton.setVisibility(View.GONE);

        }

        helpButton = (ToggleButton) findViewById(R.id.rentatix_helpButton);
        if (RentatixConfig.tooltipsButtonEnabled) {
            int button = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonTooltips);
            if (button > 0) {
                helpButton.setBackgroundResource(button);
            }
        }
        // The listener is set even when the tooltips button is disabled; updateButtonVisibility
        // hides the button in that case.
        helpButton.setOnCheckedChangeListener(new TrackingToggleListener(this));

        DownloadDialogTask task = new DownloadDialogTask(this);
        TooltipManager.getInstance(this).showTooltip(
                R.string.rentatix_tooltip_help_button_title,
                R.string.rentatix_tooltip_help_button_content,
                helpButton, -1, task);

        shareButton = (Button) findViewById(R.id.rentatix_shareButton);
        screenshotButton = (Button) findViewById(R.id.rentatix_screenshotButton);
        rateAuraButton = (CompoundButton) findViewById(R.id.rentatix_rateAuraButton);
        // This flag only changes backgrounds here; the share, screenshot and rate buttons are made
        // visible later by the show helpers.
        if (RentatixConfig.trackingButtonsEnabled) {
            int button = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonShareAura);
            if (button > 0) {
                shareButton.setBackgroundResource(button);
            }
            button = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonScreenshot);
            if (button > 0) {
                screenshotButton.setBackgroundResource(button);
            }
            button = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonLike);
            if (button > 0) {
                rateAuraButton.setBackgroundResource(button);
            }
        }

        mainView = (RentatixMainView) findViewById(R.id.rentatix_mainView);

        TooltipManager.getInstance(this).showTooltip(
                R.string.rentatix_tooltip_viewfinder_title, R.string.rentatix_tooltip_viewfinder_content,
                mainView, 505);

        flashButton = (ToggleButton) findViewById(R.id.rentatix_flashButton);
        // False when there is no main view, no camera or the flash button is disabled in config;
        // otherwise the camera's flash support decides, e.g. camera present, config on and no
        // flash support gives false.
        flashAvailable = !(mainView == null || mainView.getCamera() == null || !RentatixConfig.flashButtonEnabled) && mainView.getCamera().hasFlashSupport();

        if (flashAvailable) {
            int button = DataManager.getInstance().getCustomImage(RentatixButtonType.ButtonFlash);
            if (button > 0) {
                flashButton.setBackgroundResource(button);
            }
            TooltipManager.getInstance(this).showTooltip(
                    R.string.rentatix_tooltip_torch_button_title,
                    R.string.rentatix_tooltip_torch_button_content, flashButton,
                    503);
            flashButton.setOnCheckedChangeListener(new TrackingCheckedListener(this));
        } else {
            flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The download callback is registered on every resume and cleared in onPause only when the
        // activity is finishing.
        DataManager.createOrRestore(getApplicationContext()).getAuraAdder()
                .setCallback(downloadCallback);

        int from = getIntent().getIntExtra("transition",
                0);
        switch (from) {
            case 501:
                // The extra is removed so later resumes of the same intent take the default path.
                getIntent().removeExtra("transition");
                // With startInAuraMenu the organizer opens and the break skips the button reset;
                // without it the fade transition is applied and control falls through into
                // default.
                if(RentatixConfig.startInAuraMenu) {
                    startOrganizer(null);
                    break;
                } else {
                    overridePendingTransition(R.anim.rentatix_fade_in,
                            R.anim.rentatix_fade_out);
                }
            default:
                EnableClickRunnable startsRunnable = new EnableClickRunnable(this);
                Handler startsHandler = new Handler();
                startsHandler.removeCallbacks(startsRunnable);
                // Posts the enable runnable 1400 ms later.
                startsHandler.postDelayed(startsRunnable, 1400L);

                // Toggles are reset on each resume so the flash and help states do not survive a
                // pause.
                flashButton.setChecked(false);
                helpButton.setChecked(false);
                helpButton.setClickable(true);
                updateButtonVisibility();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // dismissDialog throws IllegalArgumentException when dialog 1 was never shown, which
            // is ignored here.
            dismissDialog(1);
        } catch (IllegalArgumentException ignore) {
        }

        TooltipManager.getInstance(this)
                .dismissAndClearStack();

        // Shared DataManager state is released only when the activity is really closing, not on a
        // plain pause.
        if (isFinishing()) {
            DataManager.getInstance().getAuraAdder()
                    .setCallback(null);
            DataManager.getInstance().clearCache();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (channelLikeAction != null) {
            channelLikeAction.cancel();
            channelLikeAction = null;
        }
        if (auraLikeAction != null) {
            auraLikeAction.cancel();
            auraLikeAction = null;
        }
        if (likeCheckAction != null) {
            likeCheckAction.cancel();
            likeCheckAction = null;
        }
        if (creatorCheckAction != null) {
            creatorCheckAction.cancel();
            creatorCheckAction = null;
        }
        if (fetchAction != null) {
            fetchAction.cancel();
            fetchAction = null;
        }
        if (shareLinkAction != null) {
            shareLinkAction.cancel();
            shareLinkAction = null;
        }
        if (trackingAction != null) {
            trackingAction.cancel();
            trackingAction = null;
        }
        // Drawables are unbound after the pending actions are cancelled.
        DisplayUtils.unbindDrawables(shareButton);
        DisplayUtils.unbindDrawables(screenshotButton);
        DisplayUtils.unbindDrawables(rateAuraButton);
        DisplayUtils.unbindDrawables(helpButton);
        DisplayUtils.unbindDrawables(flashButton);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            final Intent data) {
        // Organizer result 1 opens the overlays screen with the tab carried over, 3 finishes, and
        // 2 only remembers the tab.
        if (requestCode == 2001
                && resultCode == 1) {
            Intent intent = new Intent(this, OverlaysActivity.class);
            copyTabExtra(data, intent);
            startActivityForResult(intent, 500);
        } else if (requestCode == 2001
                && resultCode == 3) {
            // Calls the parent version directly, bypassing this class's override, which would
            // reopen the organizer when startInAuraMenu is set.
            super.finishWithResult();
        } else if (requestCode == 2001
                && resultCode == 2) {
            if (data != null) {
                tabFrom = data.getIntExtra("TabFrom",
                        0);
            }
        } else if (requestCode == 500
                && resultCode == RESULT_CANCELED) {
            // Cancelling the overlays screen returns to the organizer, with the tab taken from
            // that screen's result.
            startOrganizer(data);
        } else if (requestCode == 500
                && resultCode == RESULT_OK) {
            FirstTimeGuide.markGuideSeen("createGuide", this);
        }
    }

    private void startOrganizer(Intent data) {
        Intent intent = new Intent(this, OrganizerTabActivity.class);
        copyTabExtra(data, intent);
        startActivityForResult(intent, 2001);
    }

    /**
     * Example: a source carrying TabFrom 2 gives the target TabFrom 2; a null source gives tabFrom
     * only when startInAuraMenu is set, and otherwise no extra at all.
     */
    private void copyTabExtra(Intent source, Intent target) {
        if (source != null) {
            target.putExtra("TabFrom",
                    source.getIntExtra("TabFrom",
                            0));
        } else {
            if(RentatixConfig.startInAuraMenu){
                target.putExtra("TabFrom",
                        tabFrom);
            }
        }
    }

    @Override
    protected final void finishWithResult() {
        // With startInAuraMenu, leaving tracking goes back to the organizer instead of finishing.
        if(RentatixConfig.startInAuraMenu){
            startOrganizer(null);
        } else {
            super.finishWithResult();
        }
    }

    @Override
    public final void onTrackingStateChanged(TrackingState newState,
            final String auraId) {
        switch (newState) {
            case TRACKING:
                // Starting to track shows only the GL surface, clears the tooltips and marks the
                // main guide as seen.
                viewStack.showOnly(R.id.rentatix_GLSurface);
                TooltipManager.getInstance(this).popStack();
                TooltipManager.getInstance(this).hideAll();
                helpButton.setChecked(false);
                helpButton.setClickable(true);
                FirstTimeGuide.markGuideSeen("mainGuide", CustomTrackingActivity.this);
                if(RentatixConfig.trackingButtonsEnabled) {
                    // The Pair tag is true for a normal tracking fetch and false for an info-pane
                    // fetch, so the callback can tell the two apart. Any earlier fetch is
                    // cancelled first so only the latest aura request can call back.
                    if (trackingAction != null) {
                        trackingAction.cancel();
                    }
                    trackingAction = new AuraFetchAction(auraId, auraCallback);
                    trackingAction.setTag(new Pair<>(true, auraId));
                    DataManager.getInstance().execute(trackingAction);
                }
                break;
            case TRACKING_FULLSCREEN:
                // When the flash is available, going fullscreen switches the torch off.
                viewStack.showOnly(R.id.rentatix_GLSurface);
                if(flashAvailable) {
                    mainView.getCamera().setTorch(false);
                }
                break;
            case NON_TRACKING_INFO_PANE:
                // The info pane hides every on-screen control, then fetches the aura with a false
                // tag.
                organizerButton.setVisibility(View.GONE);
                viewStack.hideChild(R.id.rentatix_bracesView);
                shareButton.setVisibility(View.GONE);
                screenshotButton.setVisibility(View.GONE);
                rateAuraButton.setVisibility(View.GONE);
                viewStack.hideChild(R.id.rentatix_organizerButton);
                helpButton.setVisibility(View.GONE);
                flashButton.setVisibility(View.GONE);
                if(RentatixConfig.trackingButtonsEnabled) {
                    if (trackingAction != null){
                        trackingAction.cancel();
                    }
                    trackingAction = new AuraFetchAction(auraId, auraCallback);
                    trackingAction.setTag(new Pair<>(false, auraId));
                    DataManager.getInstance().execute(trackingAction);
                }
                break;
            default:
                // Any other state restores the view stack and the config-driven buttons.
                updateButtonVisibility();
                break;
        }
    }

    /**
     * Only the organizer, help and flash buttons are handled here; the share, screenshot and rate
     * buttons keep whatever visibility they had.
     */
    private void updateButtonVisibility(){

        viewStack.applyStackState();

        organizerButton.setVisibility(RentatixConfig.mainMenuButtonEnabled
                ? View.VISIBLE : View.GONE);
        helpButton.setVisibility(RentatixConfig.tooltipsButtonEnabled
                ? View.VISIBLE : View.GONE);
        flashButton.setVisibility(flashAvailable
                ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Dialog onCreateDialog(final int id, Bundle args) {
        Dialog dialog;
        // Id 1 is the cancelable progress dialog shown while a share link is requested.
        if (id == 1) {
            dialog = new RentatixProgressDialog(this);
            dialog.setCancelable(true);
        } else if (id == 21) {
            // Id 21 asks for registration before sharing and runs the login runnable from its
            // button.
            OpenLoginRunnable runnable = new OpenLoginRunnable(this);
            dialog = new ButtonDialog(this, R.string.rentatix_registration_required_share, runnable, null);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new ReEnableOnDismissListener(this));
        } else if (id == 20) {
            // Id 20 is the share dialog, whose buttons are bound in onPrepareDialog.
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rentatix_shareauradialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new EnableOnDismissListener(this));
        } else if (id == R.string.rentatix_generalCameraError
                || id == R.string.rentatix_cameraBeingUsedError) {
            // Camera errors end the screen through finishWithResult once acknowledged.
            FinishWithResultRunnable runnable = new FinishWithResultRunnable(this);
            dialog = new ErrorDialog(this, id, runnable, (byte) 0);
        } else if (id == R.string.rentatix_augErrorTracking) {
            // A tracking error restarts the tracker once acknowledged.
            StartTrackerRunnable runnable = new StartTrackerRunnable(this);
            dialog = new ErrorDialog(this, id, runnable, (byte) 0);
        } else {
            // Any other id is treated as a string resource for a plain error dialog.
            dialog = new ErrorDialog(this, id);
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Dialog 20 is rebuilt only once and then reused, so its buttons are rebound here on each
        // showing with the current channel id.
        switch (id) {
            case 20:
                String channelID;
                if (args != null) {
                    channelID = args.getString("channelId");
                } else {
                    channelID = null;
                }

                // Without a channel id in the args, every share button shows the failure listener
                // instead of sharing.
                View.OnClickListener failureListener = new ShowFailureClickListener(this, dialog);

                Button emailButton = (Button) dialog
                        .findViewById(R.id.rentatix_shareEmailButton);
                emailButton
                        .setOnClickListener(channelID == null ? failureListener
                                : new ShareModeOneClickListener(this, channelID, dialog));

                Button smsButton = (Button) dialog
                        .findViewById(R.id.rentatix_shareSmsButton);
                if (DataManager.getInstance().hasTelephony()) {
                    smsButton.setOnClickListener(channelID == null ? failureListener
                            : new ShareModeTwoClickListener(this, channelID,
                            dialog));
                } else {
                    // The SMS button is hidden without telephony; no code here makes it visible
                    // again.
                    smsButton.setVisibility(View.GONE);
                }

                Button twitterButton = (Button) dialog
                        .findViewById(R.id.rentatix_shareTwitterButton);
                twitterButton
                        .setOnClickListener(channelID == null ? failureListener
                                : new ShareModeThreeClickListener(this, channelID,
                                dialog));

                Button facebookButton = (Button) dialog
                        .findViewById(R.id.rentatix_sharefacebookButton);
                facebookButton.setOnClickListener(channelID == null ? failureListener
                        : new ShareModeFourClickListener(this, channelID, dialog));
                break;
            default:
                break;
        }
    }

    /**
     * Receives aura fetch results for both tracking and info-pane requests.
     */
    private final ResultCallback<Aura> auraCallback = new AuraLoadCallback(this);


    private final DownloadObserverCallback downloadCallback = new DownloadCallback(this);

    @Override
    protected final Toast makeToast(String message, int duration) {
        // Only the message is passed to ToastHelper; the duration argument is not used.
        return ToastHelper.makeToast(this, message);
    }
}
