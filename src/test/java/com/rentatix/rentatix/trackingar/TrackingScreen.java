package com.rentatix.rentatix.trackingar;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.augmentationevents.AugmentationEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationEventHandler;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.StarterRun;
import com.rentatix.rentatix2.CustomTrackingActivity;
import com.rentatix.server.ContentServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support for the tracking screen: the server seeded with one aura in a featured channel,
 * the library preloaded behind the licence check, and CustomTrackingActivity started as
 * StarterActivity starts it, once the sync has handed the aura to the tracker.
 */
public final class TrackingScreen {
	public final ContentServer server;
	public final String channelId;
	public final String worldId;
	public final String overlayId;
	public final String auraId;
	public ActivityController<CustomTrackingActivity> controller;
	/** The augmentation events the screen received, by class name, in order. */
	public final List<String> augmentationEvents = new java.util.concurrent.CopyOnWriteArrayList<String>();

	public TrackingScreen(ContentServer server) throws Exception {
		this(server, null);
	}

	/** With the overlay's data at the given address (null: the server's own). */
	public TrackingScreen(ContentServer server, String overlayDataUrl) throws Exception {
		this.server = server;
		// The aura is added last, since it refers to the channel, world and overlay created first.
		channelId = server.getStore().addChannel(null, "Featured", "featured auras", "public");
		worldId = server.getStore().addWorld(null, "poster", new byte[] { 1, 2, 3 }, null, null);
		overlayId = server.getStore().addOverlay(null, "butterfly", "image", null, null, overlayDataUrl);
		auraId = server.getStore().addAura(null, channelId, worldId, overlayId, "poster aura");
	}

	/**
	 * Preloads, runs StarterActivity until it starts the tracking screen, opens that screen with
	 * the intent it was given, and waits until the sync gave the tracker the aura.
	 */
	public CustomTrackingActivity open() throws Exception {
		return open(Behind.launchIntent(org.robolectric.RuntimeEnvironment.getApplication()));
	}

	/** As open(), with the given launch intent. */
	public CustomTrackingActivity open(Intent launch) throws Exception {
		// the camera an earlier test's screen kept open (a screen on a device is paused first)
		if (CameraPreview2.mCamera != null) {
			CameraPreview2.mCamera.release();
			CameraPreview2.mCamera = null;
		}
		// Preloads with the launch intent, then turns it into the intent StarterActivity would
		// hand the tracking screen.
		Intent intent = StarterRun.toTracking(Behind.preload(launch));
		controller = Robolectric.buildActivity(CustomTrackingActivity.class, intent).setup();
		// The handler is wrapped after setup, once the screen's handler exists and before any
		// trigger, so AugmentationStarted is caught.
		recordAugmentationEvents();
		Behind.await(() -> hasAura(auraId));
		// The assertion fails the test if the wait ended without the aura.
		assertTrue("the sync gave the tracker the aura", hasAura(auraId));
		return controller.get();
	}

	/** The phone's camera has a torch (before open). */
	public static void cameraWithTorch() {
		Camera camera = Camera.open();
		shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		camera.release();
	}

	/** The flash mode the screen set on its camera. */
	public static String flashMode() {
		// Valid only after open(), while mCamera is set.
		return CameraPreview2.mCamera.getParameters().getFlashMode();
	}

	public static Tracker tracker() {
		// Relies on the DataManager's tracker being a Tracker.
		return (Tracker) DataManager.getInstance().getTracker();
	}

	static boolean hasAura(String auraId) {
		// Matches by id alone, whatever the revision.
		for (BasicCouchObject idRev : tracker().getAllAuraIdRevs()) {
			if (auraId.equals(idRev.getId())) {
				return true;
			}
		}
		return false;
	}

	/** The camera sees the trigger; returns once the aura's link is shown and the state is TRACKING. */
	public void seeTrigger(MainActivity activity) throws InterruptedException {
		tracker().triggerSeen(worldId);
		Behind.await(() -> shown() && activity.trackingState == TrackingState.TRACKING);
		assertTrue("the aura is shown", shown() && activity.trackingState == TrackingState.TRACKING);
	}

	/** A finger pressed and lifted at (x, y) on the AR view. */
	public static void touch(MainActivity activity, float x, float y) {
		View gl = activity.findViewById(com.rentatix.rentatix.R.id.rentatix_GLSurface);
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, so the gesture reads as a tap.
		gl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		gl.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A single tap: a touch, then the 500 ms a second tap would have had. */
	public static void singleTap(MainActivity activity) {
		touch(activity, 100, 100);
		// 600 ms is 100 ms past the 500 ms double-tap window, so the tap is reported as single.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	/** Whether the tracker started showing the aura's augmentation (AugmentationStarted came). */
	public boolean shown() {
		return augmentationEvents.contains("AugmentationStarted");
	}

	/**
	 * Records the names of the augmentation events the tracker sends to the screen's handler,
	 * then hands each on to it.
	 */
	void recordAugmentationEvents() {
		AugmentationEventHandler screenHandler = tracker().getAugmentationEventHandler();
		// Replaces the screen's handler. Each event is recorded before it is forwarded, and the
		// screen's handling is otherwise unchanged.
		tracker().setAugmentationEventHandler(new AugmentationEventHandler() {
			public void onAugmentationEvent(AugmentationEvent event) {
				augmentationEvents.add(event.getClass().getSimpleName());
				screenHandler.onAugmentationEvent(event);
			}
		});
	}

	/** The system creates the camera preview's surface, as when the screen is shown on a device. */
	public static void surfaceCreated(MainActivity activity) {
		CameraPreview preview = (CameraPreview) activity.findViewById(com.rentatix.rentatix.R.id.rentatix_cameraPreview);
		// The fake surface holder keeps the callbacks the preview registered; calling each one
		// stands in for the system.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
	}

	/** One NV21 preview frame from the camera. */
	public static void cameraFrame(byte value) {
		Camera.Size size = CameraPreview2.mCamera.getParameters().getPreviewSize();
		// NV21 holds width*height luma bytes plus half as many again for chroma, e.g. 640x480
		// gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, value);
		shadowOf(CameraPreview2.mCamera).invokePreviewCallback(frame);
	}

	/** The usage event types the server received, in order. */
	public List<Integer> usageEventTypes() {
		List<Integer> types = new ArrayList<Integer>();
		for (JSONObject event : server.getStore().received("usage")) {
			// The types are listed in the order received, duplicates included.
			types.add(Integer.valueOf(event.optString("eventType")));
		}
		return types;
	}
}
