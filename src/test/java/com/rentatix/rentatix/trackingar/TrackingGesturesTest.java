/*
 * Drives the tracking screen through its gestures on Robolectric, against the test server that
 * ServerTest supplies, with device dialogs shadowed. setUp builds a TrackingScreen on that server
 * and stores a tap action carrying a URL for its aura. The test then opens the screen, creates its
 * surface and shows the trigger before any tap. After each step it checks the tracking state, the
 * started activity and the camera preview.
 */
package com.rentatix.rentatix.trackingar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ShadowDeviceDialogs;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Taps on the AR view go to the tracker: a single tap selects, a double tap attaches; back
 * then detaches, and a second back closes the screen as cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceDialogs.class)
public class TrackingGesturesTest extends ServerTest {
	private static final String OFFER = "http://shop.example.com/offer";
	private TrackingScreen screen;

	@Before
	public void setUp() throws Exception {
		screen = new TrackingScreen(server);
		// The URL stored here is what the single tap must hand to WebActivity as its webUrl extra.
		server.getStore().addAction(screen.auraId, "tap", "url", OFFER);
	}

	@Test
	public void aSingleTapSelectsTheAuraAndADoubleTapAttachesItUntilBack() throws Exception {
		MainActivity activity = screen.open();
		TrackingScreen.surfaceCreated(activity);
		screen.seeTrigger(activity);

		TrackingScreen.singleTap(activity);
		// Robolectric's getNextStartedActivity takes the intent off its queue, so the null check
		// after the double tap sees only activities started later.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(OFFER, web.getStringExtra("webUrl"));

		TrackingScreen.touch(activity, 100, 100);
		TrackingScreen.touch(activity, 100, 100);
		// The state changes off the test thread, so the test waits for it before asserting.
		Behind.await(() -> activity.trackingState == TrackingState.TRACKING_FULLSCREEN);
		assertEquals(TrackingState.TRACKING_FULLSCREEN, activity.trackingState);
		assertNull("a double tap selects nothing", shadowOf(activity).getNextStartedActivity());
		assertFalse("attached: the camera preview pauses", shadowOf(CameraPreview2.mCamera).isPreviewing());

		activity.onBackPressed();
		Behind.await(() -> activity.trackingState == TrackingState.DETECTING);
		assertEquals(TrackingState.DETECTING, activity.trackingState);
		assertTrue("detached: the camera preview runs again", shadowOf(CameraPreview2.mCamera).isPreviewing());
		assertFalse("back detached the aura, the screen stays", activity.isFinishing());
		activity.onBackPressed();
		assertTrue("a second back closes the screen", activity.isFinishing());
		assertEquals("back cancels", Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
