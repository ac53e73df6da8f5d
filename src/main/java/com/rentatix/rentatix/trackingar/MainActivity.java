/*
 * Hosts the camera tracking screen. onCreate takes the tracker and main handler from the
 * DataManager, onContentChanged binds the main view and popup controller, and onResume and onPause
 * start and stop the tracker, the periodic poll and the DataManager listeners in mirrored order.
 * Tracker callbacks arrive through helper objects that hold this activity, read and write its
 * package-private fields (world-to-trigger map, session id, aura flags) and call its static
 * helpers. Usage events are built from the current session and location, run as actions and
 * optionally followed by a sync. updateTrackingState maps each tracking state onto the app-wide
 * browsing state.
 */
package com.rentatix.rentatix.trackingar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentatix.rentatix.RentatixBrowsingState;
import com.rentatix.rentatix.ErrorDialog;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.actions.AugmentationObserverAction;
import com.rentatix.rentatix.actions.UsageEventsSyncAction;
import com.rentatix.rentatix.addaura.ChannelLinkBuilder;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.AugLoadUrlListener;
import com.rentatix.rentatix.interfaces.TrackerErrorLogger;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.trackerevents.TrackerEventHandler;
import com.rentatix.rentatix2.views.popup.PopupStateController;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is the main activity which shows the camera tracking view.
 */
public class MainActivity extends Activity {

    static final Logger LOG = new Logger("main");

    /**
     * Static, so it outlives this activity instance within the process. A value of -1 means no
     * pause has been recorded yet, which onResume treats as a fresh start.
     */
    private static long lastPauseTime = -1;

    RentatixMainView mainView;

    boolean doubleTapPending = false;
    boolean wasPaused = false;
    boolean worldFound = false;
    boolean fullscreenPending = false;

    /**
     * Maps each tracked world id to the trigger id generated when that world was found. Entries
     * are removed when the world is dropped, and sessionId is cleared once the map is empty.
     */
    final Map<String, String> triggerIds = new HashMap<String, String>();
    /**
     * Holds the trigger id of the first world found while no session was active. It is null while
     * no world is tracked.
     */
    String sessionId = null;
    protected String currentAuraId;

    Handler handler;
    TrackerInterface tracker;
    AugLoadUrlListener augLoadUrlListener;
    RentatixNumberedException trackingError;

    boolean auraStartedSent = false;

    PopupStateController popupView = null;

    protected TrackingState trackingState = TrackingState.IDLE;

    /**
     * Posted one minute after each resume and removed again in onPause.
     */
    private final Runnable pollRunnable = new PeriodicActionRunnable(this);

    /**
     * Each of these three handlers holds this activity. The augmentation handler and error logger
     * are attached to the tracker in onResume, and the tracker event handler once in onCreate.
     */
    private final AugmentationEventHandler augmentationEventHandler = new TrackingEventHandler(this);

    private final TrackerErrorLogger errorLogger = new TrackerErrorReporter(this);

    private final TrackerEventHandler trackerEventHandler = new TrackerEventDispatcher(this);

    /**
     * @return the trigger event id for the given world: the session id if the world's
     *         trigger id is the session id, otherwise trigger id + session id.
     */
    static String triggerEventIdFor(final MainActivity activity, final String worldId) {
        // Example with sessionId "abc" and triggerIds {w1: "abc", w2: "def"}: w1 gives "abc", w2
        // gives "def:abc", and an unmapped world gives "unknown:abc".
        String triggerId = activity.triggerIds.get(worldId);
        return triggerId == null ? "unknown:" + activity.sessionId
                : triggerId.equals(activity.sessionId) ? activity.sessionId
                        : triggerId + ":" + activity.sessionId;
    }

    /**
     * Posts without a sync. Callers that need prompt delivery run a UsageEventsSyncAction
     * themselves, as the world-dropped path does.
     */
    static void postUnflushedEvent(final int eventId, final String eventData) {
        postEvent(eventId, eventData, false);
    }

    static void handleSharedLink(final MainActivity activity, final Uri uri) {
        new ChannelLinkBuilder(activity.getString(R.string.rentatix_share_link_scheme),
                activity.getString(R.string.rentatix_share_link_host));
        try {
            // The leading slash of the path is dropped before parsing. A parse failure is caught
            // below and shows the generic failure message.
            final Uri link = ChannelLinkBuilder.parseSharedUri(uri.getPath().substring(1));
            final String action = link.getQueryParameter("action");
            final String channelId = link.getQueryParameter("channelid");
            // Both query parameters are required. Only "subscribe" leads to a subscription; any
            // other action shows the alert, and a missing parameter shows the dialog.
            if (action != null && channelId != null) {
                if (action.equals("subscribe")) {
                    SharedChannelAction subscribeAction = new SharedChannelAction(activity, channelId, link);
                    DataManager.getInstance().execute(subscribeAction);
                }
                else {
                    activity.runOnUiThread(new ShowChannelFailureAlertRunnable(activity));
                }
            }
            else {
                activity.runOnUiThread(new ShowChannelFailureDialogRunnable(activity));
            }
        }
        catch (RentatixNumberedException ex) {
            activity.runOnUiThread(new ShowChannelFailureRunnable(activity));
        }
    }

    static void setGlEnabled(final MainActivity activity, final boolean enabled) {
        activity.mainView.setGlEnabled(enabled);
    }

    static boolean isUrlLoadHandled(final MainActivity activity) {
        // Without a listener, URL loads are reported as not handled.
        return activity.augLoadUrlListener == null ? false : activity.augLoadUrlListener.shouldLoadUrl();
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DataManager must be initialised before anything else here. Otherwise the activity
        // finishes and throws, so tracker and handler are never set.
        DataManager dataManager = DataManager.createOrRestore(getApplicationContext());

        if (!dataManager.isInitialised()) {
            finish();
            throw new IllegalStateException(
                    "Unable to start Rentatix. Make sure the DataManager was constructed correctly.");
        }

        // Debug mode is on exactly when the requested orientation is portrait.
        RentatixConfig.debugMode = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Don't want to turn the screen off
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tracker = dataManager.getTracker();
        handler = dataManager.getMainHandler();
        // Unlike the other tracker callbacks, the tracker event callback is set once here and not
        // on each resume.
        tracker.setTrackerEventCallback(trackerEventHandler);

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // Called after setContentView, so the layout must contain the main view. Later lifecycle
        // methods use mainView without null checks.
        mainView = (RentatixMainView) findViewById(R.id.rentatix_mainView);

        if (mainView == null) {
            throw new RuntimeException(
                    "Your MainActivity's layout file must include an RentatixWindowView object with id @com.rentatix.rentatix:id/rentatix_mainView");
        }

        // The popup controller wraps the info pane and social popup. onPause closes it, and
        // onBackPressed offers it the back press first.
        this.popupView = new DrawerPopupHandler(this, mainView.getInfoPane(),
                mainView.getSocialPopup());

        mainView.findViewById(R.id.rentatix_dismissInfoButton).setOnClickListener(
                new MainActivityButtonListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataManager.createOrRestore(getApplicationContext());
        mainView.resumeContent();
        if (!DataManager.getInstance().getScreenState().isActive()) {
            // nothing is done when the monitor is inactive
        }
        overridePendingTransition(0, 0); // no animations

        // With -1 this is the first resume since the process started, so a flushed event 1008 is
        // posted.
        if (-1 == lastPauseTime) {
            MainActivity.postEvent(1008, null, true);
        }

        // Example: paused at elapsed 1,000,000 ms and resumed at 1,700,000 ms gives an expiration
        // of 1,100,000. Since 1,000,000 < 1,100,000, a new session starts and 1008 is posted
        // again. A gap of up to 600,000 ms keeps the session.
        if (0 <= lastPauseTime) {
            // if too long since the last pause, start a new session
            long sessionExpirationTime = SystemClock.elapsedRealtime() - 600000l; // 10 min
            if (lastPauseTime < sessionExpirationTime) {
                DataManager.getInstance().getSessionManager().startNewSession();
                MainActivity.postEvent(1008, null, true);
            }
        }

        // The first poll runs one minute after resume. onPause removes it, so paused activities
        // don't keep polling.
        handler.postDelayed(pollRunnable, 60000);

        doubleTapPending = false;

        // The tracker is started and unpaused before the handlers and web view are attached.
        // onPause detaches them in reverse.
        tracker.trackerStart();
        tracker.setPaused(false);
        tracker.setAugmentationEventHandler(augmentationEventHandler);
        tracker.setAugmentationErrorCallback(errorLogger);
        tracker.showWebView(mainView.getWebEmbed(), this);
        // This request passes isFromInfoPane as false, so it is ignored while the state is
        // NON_TRACKING_INFO_PANE.
        updateTrackingState(TrackingState.DETECTING, false, null, false);

        DataManager dm = DataManager.getInstance();
        dm.getEventDispatcher().registerListener();
        dm.getNotifier().registerListener();
        dm.getContextHelper().startListening();
        dm.getRegistry().startUpdates();
    }

    @Override
    protected void onPause() {
        // Undoes onResume in reverse order: pause and unhook the tracker before stopping it, then
        // set IDLE and remove the poll.
        tracker.setPaused(true);
        tracker.setAugmentationEventHandler(null);
        tracker.showWebView(null, null);
        tracker.trackerStop();

        updateTrackingState(TrackingState.IDLE, false, null, false);

        handler.removeCallbacks(pollRunnable);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The content is told whether the screen is off, so a screen-off pause can be handled
        // differently from leaving the screen.
        mainView.pauseContent(!powerManager.isScreenOn());
        popupView.close();

        DataManager dm = DataManager.getInstance();
        dm.getEventDispatcher().unregisterListener();
        dm.getNotifier().unregisterListener();
        dm.getContextHelper().stopListening();
        dm.getRegistry().stopUpdates();

        // Only a pause that does not finish the activity records its time. A finishing pause keeps
        // the earlier value, so session expiry is measured from the last non-finishing pause.
        if (!isFinishing()) {
            lastPauseTime = SystemClock.elapsedRealtime();
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While a double tap is pending, back is sent to the tracker as a double tap at (0, 0)
        // instead of navigating.
        if (doubleTapPending) {
            tracker.didDoubleTap(0.0f, 0.0f);
        }
        else {
            // Back goes to the popup first. The activity finishes only when the popup does not
            // consume the press.
            if (popupView != null && popupView.handleBack()) {
                // the popup handled the back press
            }
            else {
                this.finishWithResult();
            }
        }

    }

    protected void finishWithResult() {
        // In most cases, having a return code of 0 just means back was pressed
        setResult(RESULT_CANCELED);
        this.finish();
        overridePendingTransition(0, 0); // no animations
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        return this.createDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        return this.createDialog(id);
    }

    /**
     * Callback method for creating a dialog.
     *
     * @param id
     *            the dialog id.
     * @return a new dialog object.
     */
    private Dialog createDialog(final int id) {
        // Camera errors get a dialog that finishes the activity on dismissal, and a tracking error
        // gets one that restarts detection. Any other id gets a plain error dialog.
        ErrorDialog dialog = null;

        if (id == R.string.rentatix_cameraBeingUsedError
                || id == R.string.rentatix_generalCameraError) {
            dialog = new ErrorDialog(this, id, new ActivityFinishRunnable(this), (byte) 0);
        }
        else if (id == R.string.rentatix_augErrorTracking) {
            dialog = new ErrorDialog(this, id, new StartDetectingRunnable(this), (byte) 0);
        }
        else {
            dialog = new ErrorDialog(this, id);
        }

        return dialog;
    }

    public final boolean isWorldFound() {
        return worldFound;
    }

    public final void requestScreenshot(final TrackerCallback callback) {
        mainView.requestScreenshot(callback);
    }

    /**
     * Each event carries the current session id, user id and location. With flush set, a sync
     * action is executed after the post action.
     */
    static void postEvent(int eventId, String eventData, boolean flush) {
        final SessionManager sessionManager = DataManager.getInstance().getSessionManager();
        UsageEvent event = new UsageEvent(eventId, eventData, sessionManager.getSessionId(),
                sessionManager.getUserId(), DataManager.getInstance().getRegistry().getLatLong());
        AugmentationObserverAction postAction = new AugmentationObserverAction(event);
        DataManager.getInstance().execute(postAction);
        if (flush) {
            UsageEventsSyncAction flushAction = new UsageEventsSyncAction();
            DataManager.getInstance().execute(flushAction);
        }
    }

    public final void updateTrackingState(final TrackingState state, final boolean isConnected,
            final String auraId, final boolean isFromInfoPane) {
        // If the state is unchanged, the guard is skipped and only the browsing state is
        // refreshed. Leaving NON_TRACKING_INFO_PANE needs isFromInfoPane. A rejected change
        // returns before the browsing state is touched, and onTrackingStateChanged fires only on
        // an accepted change.
        if (this.trackingState != state) {
            // Do not allow state change from NON_TRACKING_INFO_PANE
            // unless isFromInfoPane is true.
            if (this.trackingState != TrackingState.NON_TRACKING_INFO_PANE || isFromInfoPane) {
                this.trackingState = state;
                this.onTrackingStateChanged(state, auraId);
            }
            else
                return;
        }

        RentatixBrowsingState uiState;

        switch (state) {
            case TRACKING:
            case TRACKING_FULLSCREEN:
            case NON_TRACKING_INFO_PANE:
                uiState = RentatixBrowsingState.VIEWING;
                DataManager.getInstance().getScreenState().setState(5);
                break;
            case DETECTING:
                // While detecting, the state is IDLE when connected but the tracker isn't ready.
                // It is SEARCHING otherwise, including whenever isConnected is false.
                uiState = isConnected && !tracker.isReady() ? RentatixBrowsingState.IDLE
                        : RentatixBrowsingState.SEARCHING;
                DataManager.getInstance().getScreenState().isActive();
                break;
            default:
                uiState = RentatixBrowsingState.IDLE;
                break;
        }

        // Update the application's state
        DataManager.getInstance().getTrackingSessionHelper().setState(uiState);

    }

    /**
     * Hook for subclasses. It is called only after an accepted change to a different state.
     */
    public void onTrackingStateChanged(final TrackingState newState, final String auraId) {
        // Do nothing here.
    }

    protected Toast makeToast(final String message, final int length) {
        return Toast.makeText(this, message, length);
    }

    /**
     * @return the list of trigger ids being tracked in this session.
     */
    public final Collection<String> getTriggerEventIds() {
        // Example: {w1: "abc", w2: "def"} with session "abc" gives {"abc", "def:abc"}, and an
        // empty map gives an empty set. Unlike triggerEventIdFor, this never produces the
        // "unknown:" form, and duplicates collapse in the set.
        final Collection<String> triggerIds = this.triggerIds.values();
        final Set<String> eventIds = new HashSet<String>(triggerIds.size());
        String eventId;

        if (!this.triggerIds.isEmpty()) {
            for (String trigger : triggerIds) {
                // If this trigger matches the original trigger,
                // just send the session id, otherwise send
                // trigger + session

                eventId = trigger.equals(this.sessionId) ? this.sessionId :
                        trigger + ":" + this.sessionId;

                eventIds.add(eventId);
            }
        }

        return eventIds;
    }

    public final void setTrackingError(final RentatixNumberedException ex) {
        this.trackingError = ex;
    }

}
