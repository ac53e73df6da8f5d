/*
 * Runs the start screen: it prepares the launch views, loads the data manager and turns incoming
 * share links into channel actions. When splash hiding is configured and data is already
 * initialised, onResume goes straight to the tracking screen. Otherwise every resume drains
 * resumeGate and posts a launch task and a start task. handleIntent releases the gate only for
 * intents without data, and onCreateDialog maps dialog ids to progress or error dialogs, reading
 * any unmatched id as a string resource.
 */
package com.rentatix.rentatix2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.addaura.ChannelLinkBuilder;
import com.rentatix.rentatix.application.AugmentationCache;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix2.views.guide.GuidePager;

import java.util.concurrent.Semaphore;

public class StarterActivity extends Activity {
    /**
     * Static logger.
     */
    static final Logger log = new Logger("Start");
    /**
     * View for video player.
     */
    VideoView videoView;
    /**
     * Single image view.
     */
    ImageView splashImage;
    /**
     * Guide view.
     */
    GuidePager guidePager;
    /**
     * Drained on resume; released when the launch intent carries no share link.
     */
    final Semaphore resumeGate = new Semaphore(0);
    /**
     * True only when splash hiding is on and the data manager reports in onCreate that it is
     * initialised; onResume then redirects instead of starting.
     */
    private boolean shouldRedirect = false;
    /**
     * Whether the clouds background is shown.
     */
    boolean cloudBackground;
    /**
     * Whether the delayed launch task is used instead of the immediate one.
     */
    boolean delayedStart;
    boolean hasStarted = false;
    /**
     * Launch task posted with a 200 ms delay.
     */
    private final Runnable delayedLaunch = new SplashVideoStartTask(this);
    /**
     * Launch task posted without delay.
     */
    private final Runnable immediateLaunch = new GuideSetupTask(this);
    /**
     * Runs on its own thread while loading starts.
     */
    private final Runnable preloadTask = new PreloadWaitTask(this);
    /**
     * User mode.
     */
    SessionManager.UserMode userMode;
    /**
     * Reference to a running register action.
     */
    RegisterAction registerAction;
    /**
     * Reference to a running login action.
     */
    LoginAction loginAction;

    /**
     * Handles a share link carried by the launch intent.
     */
    static void handleIntent(StarterActivity activity, Intent intent) {
        // A launch without link data releases the gate at once, so a thread acquiring it can go
        // on.
        Uri data = intent.getData();
        if (data == null) {
            activity.resumeGate.release();
        } else {
            new ChannelLinkBuilder(activity.getString(R.string.rentatix_share_link_scheme),
                    activity.getString(R.string.rentatix_share_link_host));
            try {
                Uri uri;
                // For http links the shared part is the path without its leading slash, so a path
                // "/abc" gives "abc".
                if (data.getScheme().equals("http")) {
                    uri = ChannelLinkBuilder.parseSharedUri(data.getPath().substring(1));
                } else {
                    // Any scheme other than http or rentatix is treated as a share failure and
                    // handled by the catch below.
                    if (!data.getScheme().equals("rentatix")) {
                        String message = "Unknown uri scheme for: " + data;
                        throw new RentatixNumberedException(activity, R.string.rentatix_receivedSharedAnywhereFailure);
                    }
                    uri = ChannelLinkBuilder.parseSharedUri(data.getSchemeSpecificPart().substring(2));
                }
                String message = "query: " + uri.getQuery();
                String action = uri.getQueryParameter("action");
                String channelId = uri.getQueryParameter("channelid");
                // Only a subscribe action with a channel id runs SharedChannelAction; any other
                // query shows the failure dialog.
                if (action != null && channelId != null) {
                    if (action.equals("subscribe")) {
                        SharedChannelAction task = new SharedChannelAction(activity, channelId, uri);
                        DataManager.getInstance().execute(task);
                    } else {
                        String failureMessage = "receivedSharedAnywhereFailure: action not subscribe: " + uri.getQuery();
                        activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
                    }
                } else {
                    String failureMessage = "receivedSharedAnywhereFailure: action or channel is null, " + uri.getQuery();
                    activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
                }
            } catch (RentatixNumberedException e) {
                activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
            }
        }
    }

    /**
     * Cleans up cached augmentations, if there are any, before running the given task.
     */
    static void runAfterLoad(StarterActivity activity, Runnable runnable) {
        // The tracker is cast both to Tracker and to AugmentationCache, so it has to be both
        // types.
        int count = ((Tracker) DataManager.getInstance().getTracker()).getCachedAugmentationCount();
        // More than 10 cached augmentations also shows the long clean-up progress dialog 2: a
        // count of 11 shows it, while 10 cleans up without it.
        if (count > 10) {
            activity.showDialog(2);
        }
        // Any cached entry defers the task to CleanupDialogTask, which receives the count; an
        // empty cache runs the task at once on the calling thread.
        if (count > 0) {
            ((AugmentationCache) DataManager.getInstance().getTracker())
                    .cleanUp(new CleanupDialogTask(activity, count, runnable), 10.0);
        } else {
            runnable.run();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rentatix_start);
        videoView = (VideoView) findViewById(R.id.rentatix_videoView);
        splashImage = (ImageView) findViewById(R.id.rentatix_splashImage1);
        guidePager = (GuidePager) findViewById(R.id.rentatix_ftg);
        if (RentatixConfig.hideSplash) {
            // If isInitialised throws UnsupportedOperationException, the error is only logged and
            // shouldRedirect stays false, so the normal start runs.
            try {
                shouldRedirect = DataManager.getInstance().isInitialised();
            } catch (UnsupportedOperationException e) {
                Log.e("Rentatix", "You are calling startActivity before Rentatix is loaded, please use RentatixIntentFactory.startRentatixPreload");
            }
        }

        Context context = getApplicationContext();
        // Reads the first time guide preference; the value is not used
        if (RentatixConfig.debugOverlays || !"mainGuide".equals("mainGuide")) {
            context.getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE)
                    .getInt("rentatixSeenNewFirstTimeGuide_" + "mainGuide", 0);
        }
        // User mode comes from the "Rentatix" preferences, a separate file from the
        // "rentatixPrefs" read above.
        userMode = SessionManager.getUserMode(getApplicationContext().getSharedPreferences("Rentatix", Context.MODE_PRIVATE));
        cloudBackground = false;
        // With cloudBackground fixed to false, delayedStart is simply the opposite of hideSplash.
        delayedStart = !RentatixConfig.hideSplash && !cloudBackground;
        if (cloudBackground) {
            // Cloud Background
            splashImage.setImageResource(R.drawable.rentatix_ftg_background_clouds);
            splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The redirect replaces this activity with the tracking screen, so no start task is
        // posted.
        if (shouldRedirect) {
            startActivity(new Intent(this, CustomTrackingActivity.class));
            finish();
        } else {
            // Draining discards permits left from an earlier resume, so the gate opens again only
            // after a fresh release.
            resumeGate.drainPermits();
            // Delayed start
            new Handler().postDelayed(!delayedStart ? immediateLaunch : delayedLaunch, !delayedStart ? 0 : 200);
            // delayedStart picks delayedLaunch after 200 ms or immediateLaunch at once.
            // StarterStartTask is always posted 200 ms out, and both handlers run on the main
            // thread.
            new Handler().postDelayed(new StarterStartTask(this), 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending register and login requests are canceled whenever the screen leaves the
        // foreground.
        if (registerAction != null) {
            registerAction.cancel();
        }
        if (loginAction != null) {
            loginAction.cancel();
        }
    }

    /**
     * Shows the load dialog and starts the data manager with the launch options.
     */
    public final void startLoading() {
        // Dialog 0 is the bottom-anchored load progress dialog built in onCreateDialog.
        showDialog(0);
        DataManager.createOrRestore(getApplicationContext());
        RentatixSetupCallbackImpl callback = new RentatixSetupCallbackImpl(this);
        Intent intent = getIntent();
        // A launch intent without options yields null, which is passed to setup as it is.
        LaunchOptions options = intent.<LaunchOptions>getParcelableExtra("com.rentatix.rentatix.launchOptions");
        // The preload thread is already running by the time setup is requested.
        new Thread(preloadTask).start();
        DataManager.getInstance().setup(options, callback);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        final Dialog dialog;
        // While the activity is finishing no dialog is built, and showDialog then shows nothing.
        if (isFinishing()) {
            dialog = null;
        } else if (id == 1) {
            // Canceling the start error dialog runs FinishActivityTask with this activity.
            dialog = new ErrorDialog(this, R.string.rentatix_start_error, new FinishActivityTask(this), (byte) 0);
        } else if (id == 0 || id == -1) {
            // Load Dialog
            dialog = new RentatixProgressDialog(this, R.string.rentatix_load_message);
            // The load dialog is pinned to the bottom, 100 pixels up, without dimming the screen
            // behind it.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.y = 100;
            wmlp.dimAmount = 0;
            dialog.getWindow().setAttributes(wmlp);
        } else if (id == 2) {
            // Clean up dialog
            dialog = new RentatixProgressDialog(this, R.string.rentatix_clean_up_augmentations_long_time);
        } else if (id == 3) {
            // Network error when neither wifi nor cell is connected
            dialog = new ErrorDialog(this, DataManager.getInstance().getTaskQueue().getConnectionType() != ConnectivityObserver.ConnectionType.CONNECTION_WIFI && DataManager.getInstance().getTaskQueue().getConnectionType() != ConnectivityObserver.ConnectionType.CONNECTION_CELL ? R.string.rentatix_networkError : R.string.rentatix_receivedSharedAnywhereFailure, new ReleaseTask(this), (byte) 0);
        } else if (id == R.string.rentatix_receivedSharedAnywhereFailure) {
            // Shared to Anywhere failure
            dialog = new ErrorDialog(this, R.string.rentatix_receivedSharedAnywhereFailure, new StarterReleaseTask(this), (byte) 0);
        } else {
            // Other Error dialog
            dialog = new ErrorDialog(this, id);
        }
        // Dialog 3 shows the network error when the connection is neither wifi nor cell, and the
        // shared link failure text otherwise. An unmatched id is read as a string resource, and
        // ErrorDialog falls back to its generic error text when that resource does not exist.
        return dialog;
    }
}
