package com.rentatix.rentatix.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.ServiceLocator;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.InvalidActionException;
import com.rentatix.rentatix.addaura.OverlayTracker;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.TokenFailedCallback;
import com.rentatix.rentatix.interfaces.TrackerInterface;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix.repository.DatabaseManager;
import com.rentatix.rentatix.sensors.AccelerationMonitor;
import com.rentatix.rentatix.sensors.LocationMonitor;
import com.rentatix.rentatix.sensors.OrientationMonitor;
import com.rentatix.rentatix.sensors.RotationMonitor;
import com.rentatix.rentatix.serverdetection.DetectionListener;
import com.rentatix.rentatix.trackingar.BrowsingStateNotifier;
import com.rentatix.rentatix.trackingar.CameraPreview2;
import com.rentatix.rentatix.trackingar.FrameDispatcher;
import com.rentatix.rentatix.trackingar.TrackerAuraNotifier;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Application subclass that also acts as the process-wide singleton holding lazily built services.
 * The instance is set either by the platform through onCreate or by createOrRestore.
 */
public class DataManager extends Application {

	public static final Logger globalLogger = new Logger("global");

	private RentatixSetup setupHandler;

	private boolean initialised = false;

	private static DataManager instance = null;

	private Handler mainHandler;
	private Handler auxHandler;

	private ConnectivityTracker taskQueue = null;
	private LocationMonitor registry = null;
	private AccelerationMonitor contextHelper = null;

	TrackerInterface tracker = null;
	private final Lock trackerLock = new ReentrantLock();

	private SessionManager sessionManager = null;
	private final Lock sessionLock = new ReentrantLock();

	private SharedPreferences preferences = null;
	private Bundle customImages = null;

	private ObjectMapper jsonMapper = null;

	private OrientationMonitor eventDispatcher = null;
	private RotationMonitor notifier = null;

	private OverlayTracker auraAdder = null;
	private ScheduledExecutorService scheduledExecutor = null;

	private String _serverUrl;

	private DatabaseManager repository = null;
	private final Lock repositoryLock = new ReentrantLock();
	private boolean repositoryFailed = false;

	private DetectionListener serverDetector = null;
	private TokenFailedCallback tokenFailedCallback = null;
	private SyncManager syncManager = null;

	private BrowsingStateNotifier trackingSession = null;
	private FrameDispatcher trackingDetector = null;
	private TrackerAuraNotifier trackingRenderer = null;

	private int camWidth = 0;
	private int camHeight = 0;

	/** Runs the setup's init step; shut down once setup is over. */
	private ExecutorService callbackExecutor = null;
	/** Set when the database schema was upgraded; the sync then cleans up the tracker's content. */
	private boolean cleanupPending = false;

	private ScreenState screenState = null;
	private FirstRun firstRun = null;

	/**
	 * Builds an instance only when none exists; an existing instance is returned unchanged. Must
	 * be called on the main thread, because initHandlers throws otherwise and the instance is then
	 * never published.
	 */
	public static DataManager createOrRestore(Context context){
		if (instance == null){
			DataManager manager = new DataManager();
			manager.initHandlers();
			// A manually constructed Application has no base context, so this gives it one before
			// preferences or system services are used.
			manager.attachBaseContext(context);
			manager.registerConnectivityReceiver();
			instance = manager;
		}
		return instance;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		initHandlers();
		registerConnectivityReceiver();
		// Always replaces any instance made earlier by createOrRestore.
		instance = this;
	}

	/** Connectivity changes reach the connectivity tracker through this receiver. */
	private void registerConnectivityReceiver(){
		registerReceiver(new ConnectionStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void initHandlers(){
		// new Handler() binds to the calling thread's Looper, so both handlers post to the main
		// thread. A thread without a Looper fails inside the constructor, and the check below
		// rejects any other thread that does have one.
		mainHandler = new Handler();
		auxHandler = new Handler();
		if (!mainHandler.getLooper().equals(Looper.getMainLooper()))
			throw new IllegalStateException("DataManager create attempted from background thread");
		setupHandler = new RentatixSetup(this);
	}


	/** Get the global Rentatix DataManager instance.
	 * @return The global DataManager instance
	 * @throws UnsupportedOperationException if the DataManager has not been created or restored yet
	 */
	public static DataManager getInstance() {
		if (instance == null)
			throw new UnsupportedOperationException("GetDataManager called without first calling create or restore");
		return instance;
	}

	public final boolean isInitialised() {
		return initialised;
	}

	/** Camera preview size in pixels, as measured at setup. */
	public final int getCamWidth() {
		return camWidth;
	}

	public final int getCamHeight() {
		return camHeight;
	}

	/** Execute an Action; the DataManager must already be initialised.
	 * @param action Action to run
	 * @throws IllegalStateException if the DataManager is not initialised
	 */
	public final void execute(DataManagerAction<?> action){
		// initialised becomes true only through saveState, or through restore when a saved state
		// exists. runAction skips this check.
		if (this.initialised){
			runAction(action);
		}else
			throw new IllegalStateException("Attempt to execute action on uninitialised DataManager");
	}

	public final void runAction(DataManagerAction<?> action){
		// If start rejects the action, the generic action error is reported and run is never
		// called.
		try {
			action.start(this);
		} catch (InvalidActionException e) {
			action.onLogonFailed(R.string.rentatix_actionError);
			return;
		}
		action.run();
	}

	public final ConnectivityTracker getTaskQueue() {
		// The lazy getters here take no lock. Only the tracker, session and repository getters are
		// guarded.
		if (taskQueue == null)
			taskQueue = new ConnectivityTracker(mainHandler);
		return taskQueue;
	}

	public final LocationMonitor getRegistry(){
		if (registry == null)
			registry = new LocationMonitor(this, mainHandler);
		return registry;
	}

	public final Handler getMainHandler() {
		return mainHandler;
	}

	public final Handler getAuxHandler() {
		return auxHandler;
	}

	public final AccelerationMonitor getContextHelper() {
		if (contextHelper == null)
			contextHelper = new AccelerationMonitor(this);
		return contextHelper;
	}

	/**
	 * Reads without the lock and without creating a tracker.
	 */
	public final boolean hasTracker(){
		return tracker != null;
	}

	/**
	 * @return The tracker, created on first use
	 */
	public final TrackerInterface getTracker(){
		trackerLock.lock();
		try {
			// The camera size is read only when the tracker is first built. Later calls to
			// updateCameraSize do not reach an existing tracker, and both values are 0 unless
			// restore or updateCameraSize has run first.
			if (tracker == null){
				tracker = new AsyncTracker(camWidth, camHeight, getExternalFilesDir(null), Environment.getExternalStorageDirectory(), new AugmentationDataLoader());
			}
			return tracker;
		} finally {
			trackerLock.unlock();
		}
	}

	/**
	 * Sync, executors, the aura adder, sessions and the repository are stopped in that order.
	 * Tracker cleanup is then posted to the tracker thread while trackerLock is held, so
	 * getTracker cannot build a tracker at the same time. The tracker field itself is left set.
	 */
	public final void shutdown(){

		SyncManager2.stop();
		if (syncManager != null){
			syncManager.cancelSync();
			syncManager = null;
		}
		if (serverDetector != null) {
			serverDetector = null;
		}
		if (scheduledExecutor != null){
			// shutdownNow interrupts running tasks. The next getScheduledExecutor call builds a
			// new pool.
			scheduledExecutor.shutdownNow();
			scheduledExecutor = null;
		}
		if (auraAdder != null) {
			auraAdder.shutdown();
			auraAdder = null;
		}
		if (sessionManager != null){
			sessionManager.cancelAll();
			sessionManager = null;
		}
		if (repository != null){
			repository.shutdown();
			repository = null;
		}
		// Clears the failure latch so the next getRepository call tries again.
		repositoryFailed = false;

		trackerLock.lock();
		try {
			if (tracker != null){
				tracker.runOnTrackerThread(new DataManagerCleanupTask(this));
			}
		} finally {
			trackerLock.unlock();
		}
		// Marks setup as not done, so a later setup call runs the full setup again.
		setupHandler.clearSetupDone();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		shutdown();
	}

	/** Return (and create if necessary) the local database
	 * @return The repository, or null if it could not be created
	 */
	public final DatabaseManager getRepository() {
		repositoryLock.lock();
		try {
			if (repository == null && !repositoryFailed)
				try {
					repository = new DatabaseManager(this, getPreferences(), mainHandler);
				} catch (RentatixNumberedException e) {
					repositoryFailed = true;
				}
			return repository;
		} finally {
			repositoryLock.unlock();
		}
	}

	/**
	 * Get (and create if necessary) the global SessionManager
	 * @return The SessionManager
	 */
	public final SessionManager getSessionManager(){
		sessionLock.lock();
		try {
			if (sessionManager == null) {
				SharedPreferences prefs = getPreferences();
				// Builds the shared JSON mapper before the SessionManager is created.
				getJsonMapper();
				sessionManager = new SessionManager(prefs, mainHandler);
			}
		} finally {
			sessionLock.unlock();
		}
		return sessionManager;
	}

	/** Add a listener to be notified of any repository updates
	 * @param listener Listener to add
	 */
	public final void addChannelListener(ChannelManagerListener listener) {
		getRepository().addListener(listener);
	}

	/** Stop listening for repository updates
	 * @param listener Listener to remove
	 */
	public final void removeChannelListener(ChannelManagerListener listener){
		getRepository().removeListener(listener);
	}

	public final ServiceLocator getSessionUser(){
		return getSessionManager().getUserInfo();
	}

	public final SharedPreferences getPreferences(){
		if (preferences == null)
			preferences = getSharedPreferences("Rentatix", MODE_PRIVATE);
		return preferences;
	}

	/**
	 * @return The event dispatcher, created on first use
	 */
	public final OrientationMonitor getEventDispatcher() {
		if (eventDispatcher == null)
			eventDispatcher = new OrientationMonitor(this, mainHandler);
		return eventDispatcher;
	}

	public final RotationMonitor getNotifier() {
		if (notifier == null)
			notifier = new RotationMonitor(this, mainHandler);
		return notifier;
	}

	public final OverlayTracker getAuraAdder(){
		if (auraAdder == null)
			auraAdder = new OverlayTracker();
		return auraAdder;
	}

	public final ScheduledExecutorService getScheduledExecutor() {
		if (scheduledExecutor == null)
			scheduledExecutor = Executors.newScheduledThreadPool(6);
		return scheduledExecutor;
	}

	public final ObjectMapper getJsonMapper(){
		if (jsonMapper == null){
			jsonMapper = new ObjectMapper();
			// Unknown JSON properties are ignored instead of failing deserialisation.
			jsonMapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		}
		return jsonMapper;
	}

	public final void setup(LaunchOptions options, RentatixSetupCallback callback) {
		// Options are applied to the global config before setup starts.
		options.applyTo(this);
		setupHandler.startSetup(callback);
	}

	/** Write all the current settings to the application's persistent storage
	 */
	/* package */ final void saveState(){
		SharedPreferences.Editor editor = getPreferences().edit();

		editor.putInt("DMCamWidth", camWidth);
		editor.putInt("DMCamHeight", camHeight);

		editor.putBoolean("APCustomImages", RentatixConfig.customButtonImages);
		// Per-button images are stored only when custom images are enabled and a bundle was set. A
		// button missing from the bundle is stored as -1.
		if (RentatixConfig.customButtonImages && customImages != null){
			for (RentatixButtonType buttonType : RentatixButtonType.values())
				editor.putInt("DMCustomImage_" + buttonType.name(), customImages.getInt(buttonType.name(), -1));
		}

		editor.putString("APUserAgent", RentatixConfig.agentName);
		editor.putString("APVersion", RentatixConfig.sdkVersion);
        editor.putBoolean("APDisplayPort", RentatixConfig.debugMode);
		editor.putBoolean("APSdkPermission", RentatixConfig.sdkFlag);
		editor.putString("APClientID", RentatixConfig.clientId);
		editor.putString("APClientPassword", RentatixConfig.shareToken);
		editor.putInt("APCustomOverlay", RentatixConfig.defaultLogLevel);
		editor.putBoolean("APShowAButton", RentatixConfig.mainMenuButtonEnabled);
		editor.putBoolean("APShowFlashButton", RentatixConfig.flashButtonEnabled);
		editor.putBoolean("APShowTooltipButton", RentatixConfig.tooltipsButtonEnabled);
		editor.putBoolean("APShowTrackingButtons", RentatixConfig.trackingButtonsEnabled);
		editor.putBoolean("APShowGuide", RentatixConfig.debugOverlays);
		editor.putBoolean("APShowTarget", RentatixConfig.viewTargetEnabled);
		editor.putBoolean("APShowCreate", RentatixConfig.offlineMode);
		editor.putBoolean("APShowSearch", RentatixConfig.sandboxMode);
		editor.putBoolean("APStartInAuraView", RentatixConfig.startInAuraMenu);
		editor.putBoolean("APUseLocation", RentatixConfig.locationEnabled);
		editor.putBoolean("APHideSplash", RentatixConfig.hideSplash);
		editor.putBoolean("APAllowShowAButton", RentatixConfig.mainMenuAllowed);
		editor.putBoolean("APAllowShowFlashButton", RentatixConfig.flashAllowed);
		editor.putBoolean("APAllowShowTooltipButton", RentatixConfig.tooltipsAllowed);
		editor.putBoolean("APAllowShowTrackingButtons", RentatixConfig.trackingButtonsAllowed);
		editor.putBoolean("APAllowShowTarget", RentatixConfig.viewTargetAllowed);
		editor.putBoolean("APAllowHideSplash", RentatixConfig.splashHideAllowed);
		editor.putBoolean("APAllowCustomOverlay", RentatixConfig.customOverlayScreen);
		editor.putBoolean("APAllowStartInAuraView", RentatixConfig.startInAuraMenuAllowed);

		editor.putBoolean("DMInitialised", true);
		// Creates the sync manager if none exists yet.
		editor.putLong("lastAuraDownloadDate", getSyncManager().getLastSyncStart());
		editor.putLong("lastNewAuraCheckDate", getSyncManager().getLastSyncEnd());
		editor.apply();
		initialised  = true;
	}

	/** Restore or create the DataManager and all its data from persistent storage
	 * @param context Context to attach if the DataManager has to be created
	 * @return The global DataManager instance
	 */
	public static DataManager restore(Context context) {
		if (instance == null || !instance.initialised) {
			instance = DataManager.createOrRestore(context);
			SharedPreferences prefs = instance.getPreferences();

			instance.camWidth = prefs.getInt("DMCamWidth", 0);
			instance.camHeight = prefs.getInt("DMCamHeight", 0);

			RentatixConfig.customButtonImages = prefs.getBoolean("APCustomImages", false);
			// When the flag is false, any earlier bundle is kept.
			if (RentatixConfig.customButtonImages){
				instance.customImages = new Bundle();
				for (RentatixButtonType buttonType : RentatixButtonType.values())
					instance.customImages.putInt(buttonType.name(), prefs.getInt("DMCustomImage_" + buttonType.name(), -1));
			}

			RentatixConfig.agentName = prefs.getString("APUserAgent", "Rentatix");
			RentatixConfig.sdkVersion = prefs.getString("APVersion", "2.7.0");
			RentatixConfig.debugMode = prefs.getBoolean("APDisplayPort", false);
			RentatixConfig.sdkFlag = prefs.getBoolean("APSdkPermission", false);
			RentatixConfig.clientId = prefs.getString("APClientID", null);
			RentatixConfig.shareToken = prefs.getString("APClientPassword", null);
			RentatixConfig.defaultLogLevel = prefs.getInt("APCustomOverlay", -1);
			RentatixConfig.mainMenuButtonEnabled = prefs.getBoolean("APShowAButton", true);
			RentatixConfig.flashButtonEnabled = prefs.getBoolean("APShowFlashButton", true);
			RentatixConfig.tooltipsButtonEnabled = prefs.getBoolean("APShowTooltipButton", true);
			RentatixConfig.trackingButtonsEnabled = prefs.getBoolean("APShowTrackingButtons", true);
			RentatixConfig.debugOverlays = prefs.getBoolean("APShowGuide", true);
			RentatixConfig.viewTargetEnabled = prefs.getBoolean("APShowTarget", true);
			RentatixConfig.offlineMode = prefs.getBoolean("APShowCreate", true);
			RentatixConfig.sandboxMode = prefs.getBoolean("APShowSearch", true);
			RentatixConfig.startInAuraMenu = prefs.getBoolean("APStartInAuraView", false);
			RentatixConfig.locationEnabled = prefs.getBoolean("APUseLocation", true);
			RentatixConfig.hideSplash = prefs.getBoolean("APHideSplash", false);
			RentatixConfig.mainMenuAllowed = prefs.getBoolean("APAllowShowAButton", false);
			RentatixConfig.flashAllowed = prefs.getBoolean("APAllowShowFlashButton", false);
			RentatixConfig.tooltipsAllowed = prefs.getBoolean("APAllowShowTooltipButton", false);
			RentatixConfig.trackingButtonsAllowed = prefs.getBoolean("APAllowShowTrackingButtons", false);
			RentatixConfig.viewTargetAllowed = prefs.getBoolean("APAllowShowTarget", false);
			RentatixConfig.splashHideAllowed = prefs.getBoolean("APAllowHideSplash", false);
			RentatixConfig.customOverlayScreen = prefs.getBoolean("APAllowCustomOverlay", false);
			RentatixConfig.startInAuraMenuAllowed = prefs.getBoolean("APAllowStartInAuraView", false);

			instance.getSyncManager().setLastSyncStart(prefs.getLong("lastAuraDownloadDate", -1));
			instance.getSyncManager().setLastSyncEnd(prefs.getLong("lastNewAuraCheckDate", -1));

			instance.initialised = prefs.getBoolean("DMInitialised", false);
		}
		return instance;
	}

	/* package */ final void updateCameraSize() throws RentatixNumberedException {
		// When no preview size is found, the exception leaves the previous width and height
		// unchanged.
		Camera.Size size = CameraPreview2.getOptimumPreviewSize(this);
		if (size == null)
			throw new RentatixNumberedException(this, R.string.rentatix_noPreviewSizeError);
		camWidth =  size.width;
		camHeight = size.height;
	}

	private int getNetworkType(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// -1 when there is no active network, so isOnWifi and isOnMobileNetwork are then both
		// false.
		return (info != null) ? info.getType() : -1;
	}

	public final int getCustomImage(RentatixButtonType buttonType){
		return (customImages != null) ? customImages.getInt(buttonType.name(), -1) : -1;
	}

	/* package */ final void setCustomImages(Bundle bundle){
		customImages = bundle;
	}

	/* package */ final void notifySetupStep(int newCount){
		setupHandler.setRetryCount(newCount);
	}

	/** @return true if there is connectivity and it is not on wifi
	 */
	public final boolean isOnMobileNetwork() {
		return getNetworkType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** @return true if the device is currently connected to wifi
	 */
	public final boolean isOnWifi() {
		return getNetworkType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
     * Check if device has actual telephony capabilities (eg it is a phone)
	 * @return True if the device has telephony capabilities
	 */
	public final boolean hasTelephony(){
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public final boolean isLowMemoryDevice() {
	     ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	          // Memory class is the per-app heap limit in megabytes. For example, 24 counts as low
	          // and 32 does not.
	          int memoryClass = am.getMemoryClass();
	      return memoryClass < 30;
	}

	public final BrowsingStateNotifier getTrackingSessionHelper() {
		if (trackingSession == null)
			trackingSession = new BrowsingStateNotifier(mainHandler);
		return trackingSession;
	}

	public final FrameDispatcher getTrackingDetector() {
		if (trackingDetector == null)
			trackingDetector = new FrameDispatcher(mainHandler);
		return trackingDetector;
	}

	public final TrackerAuraNotifier getTrackingRenderer() {
		if (trackingRenderer == null)
			trackingRenderer = new TrackerAuraNotifier(mainHandler);
		return trackingRenderer;
	}

	public final TokenFailedCallback getTokenFailedCallback() {
		return tokenFailedCallback;
	}

	public final SyncManager getSyncManager(){
    	if (syncManager == null) {
    		syncManager = new SyncManager();
    		getRegistry().addListener(syncManager);
    	}
    	return syncManager;
	}

	public final DetectionListener getServerDetector() {
		if (serverDetector == null)
			getSyncManager();
		return serverDetector;
	}

	/** The followed channels are synced again (SyncManager2). */
	public final void refreshFollowedChannels() {
		SyncManager2.start();
	}

	public final void refreshSync(){
		getSyncManager().requestSync();
	}

	public final String getServerUrl() {
		return _serverUrl;
	}

	/** @return The executor that runs the setup's init step, created on first use */
	public final ExecutorService getCallbackExecutor() {
		if (callbackExecutor == null)
			callbackExecutor = Executors.newSingleThreadExecutor();
		return callbackExecutor;
	}

	/**
	 * Checks that the camera gives a preview size and that the manifest declares the tracking
	 * activity.
	 * @throws RentatixNumberedException if either is missing
	 */
	/* package */ final void checkConfiguration() throws RentatixNumberedException {
		updateCameraSize();
		try {
			getPackageManager().getActivityInfo(new ComponentName(this, "com.rentatix.rentatix.trackingar.MainActivity"), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RentatixNumberedException(this, R.string.rentatix_noTrActInManifestError);
		}
	}

	/** @return true when the internal storage has at least 20 MB free */
	public final boolean hasStorageSpace() {
		return getFilesDir().getUsableSpace() >= 20 * 1024 * 1024;
	}

	/** Cleans up after the setup: its init executor is no longer needed. */
	/* package */ final void onSetupAborted() {
		if (callbackExecutor != null) {
			callbackExecutor.shutdown();
			callbackExecutor = null;
		}
	}

	/** Saves the settings, which marks the DataManager initialised, and marks the setup done. */
	/* package */ final void onSetupFinished() {
		saveState();
		setupHandler.setupDone = true;
	}

	/** Called by RentatixDatabaseHelper once every upgrade script has run. */
	public final void onDatabaseUpgraded() {
		cleanupPending = true;
	}

	public final boolean isCleanupPending() {
		return cleanupPending;
	}

	/** @return false when the library runs in debug mode, against a test server */
	public final boolean isProduction() {
		return !RentatixConfig.debugMode;
	}

	/** Forgets the last synced location, so the next location update syncs for the new session. */
	public final void clearSessionState() {
		getSyncManager().lastLocation = null;
	}

	/**
	 * @throws UnsupportedOperationException when no server detector is available
	 */
	public final void requestServerDetection() {
		if (getServerDetector() == null)
			throw new UnsupportedOperationException("Server detection not available");
	}

	/** @return The mode of the screen now in front, created on first use */
	public final ScreenState getScreenState() {
		if (screenState == null)
			screenState = new ScreenState();
		return screenState;
	}

	public final FirstRun getFirstRun() {
		if (firstRun == null)
			firstRun = new FirstRun(getPreferences());
		return firstRun;
	}

	/** Clears the cached channel flags that the content status checks read. */
	public final void clearCache() {
		ContentTracker.clearCache(ChannelFlags.SUPER);
		ContentTracker.clearCache(ChannelFlags.SUBSCRIBED);
	}

	/**
	 * @return The camera focus mode to use; none is set, so the camera preview picks continuous
	 * focus where it can
	 */
	public final String getFocusMode() {
		return null;
	}
}
