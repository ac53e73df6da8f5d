/*
 * Drives the tracking screen through one find-and-lose cycle against the content server
 * replacement: a camera frame is pushed and awaited at the tracker, then a trigger for the
 * screen's world is reported as seen and later as dropped. Each step waits with Behind.await,
 * which runs the main looper until its condition holds, before the test asserts the activity's
 * state, the aura buttons, the overlay data fetch and the usage events posted.
 */
package com.rentatix.rentatix.trackingar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ShadowDeviceDialogs;
import com.rentatix.rentatix2.ServerTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Camera frames reach the tracker; a trigger seen shows its aura; the events reach the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceDialogs.class)
public class TrackingScreenTest extends ServerTest {
	private TrackingScreen screen;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh screen; the server field is already set because JUnit runs the
		// superclass's @Before, which starts the server, before this one.
		screen = new TrackingScreen(server);
	}

	@Test
	public void framesGoToTheTrackerAndASeenTriggerShowsItsAuraAndPostsEvents() throws Exception {
		MainActivity activity = screen.open();
		TrackingScreen.surfaceCreated(activity);
		TrackingScreen.cameraFrame((byte) 0x80);
		Behind.await(() -> TrackingScreen.tracker().getPreviewImage() != null);
		assertNotNull("the frame reached the tracker", TrackingScreen.tracker().getPreviewImage());

		TrackingScreen.tracker().triggerSeen(screen.worldId);
		Behind.await(() -> activity.findViewById(R.id.rentatix_rateAuraButton).getVisibility() == View.VISIBLE
				&& screen.shown());
		assertTrue(activity.isWorldFound());
		assertEquals(TrackingState.TRACKING, activity.trackingState);
		assertEquals(screen.auraId, activity.currentAuraId);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rentatix_shareButton).getVisibility());
		assertTrue("the overlay's data was fetched for the aura", server.getStore().calls.containsKey("/augmentation/getAugData"));

		// Waiting for event 1006 marks the drop as handled, so the world-found flag and tracking
		// state are read only after it.
		TrackingScreen.tracker().triggerDropped(screen.worldId);
		Behind.await(() -> screen.usageEventTypes().contains(1006));
		assertFalse(activity.isWorldFound());
		assertEquals(TrackingState.DETECTING, activity.trackingState);
		assertTrue(screen.usageEventTypes().toString(),
				screen.usageEventTypes().containsAll(Arrays.asList(1005, 1007, 1009, Tracker.EVENT_AUGMENTATION_STARTED, 1006)));
	}
}
