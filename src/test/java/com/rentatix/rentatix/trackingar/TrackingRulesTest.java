/*
 * Checks rules of the tracking screen's state machine against the test server: the trigger ids
 * that usage events carry over two sightings, an attach that arrives before any aura is shown, the
 * info pane surviving a lost trigger, and an aura whose data cannot be fetched. Each test builds a
 * TrackingScreen and opens it. It then drives the tracker directly with triggerSeen,
 * triggerDropped or augmentation events, and waits with Behind.await for a state or for events the
 * server received.
 */
package com.rentatix.rentatix.trackingar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.augmentationevents.AugmentationAttached;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ShadowDeviceDialogs;
import com.rentatix.rentatix2.ServerTest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of the tracking state machine and the order of its events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceDialogs.class)
public class TrackingRulesTest extends ServerTest {
	@Test
	public void eachSightingsEventsCarryItsTriggerIdTheDropIncludedAndTheNextSightingGetsANewOne() throws Exception {
		TrackingScreen screen = new TrackingScreen(server);
		MainActivity activity = screen.open();
		// Each sighting is seen, dropped and waited back to DETECTING, so the second starts only
		// after the first has ended.
		for (int sighting = 0; sighting < 2; sighting++) {
			screen.seeTrigger(activity);
			TrackingScreen.tracker().triggerDropped(screen.worldId);
			Behind.await(() -> activity.trackingState == TrackingState.DETECTING);
		}
		// The wait lasts until both drops, type 1006, have reached the server, so the second
		// sighting's drop is there before the ids are grouped.
		Behind.await(() -> screen.usageEventTypes().stream().filter(type -> type == 1006).count() == 2);
		Map<Integer, Set<String>> ids = new HashMap<Integer, Set<String>>();
		for (JSONObject event : server.getStore().received("usage")) {
			// Events without a triggerEventId are skipped. The rest are grouped by event type into
			// sets of distinct ids.
			String id = event.getJSONObject("eventData").optString("triggerEventId", null);
			if (id != null) {
				ids.computeIfAbsent(Integer.valueOf(event.getString("eventType")), type -> new HashSet<String>()).add(id);
			}
		}
		// Two sightings must give two distinct ids for type 1005. Types 1007, 1009 and 1006 must
		// carry exactly the same two ids.
		assertEquals(ids.toString(), 2, ids.get(1005).size());
		assertEquals(ids.get(1005), ids.get(1007));
		assertEquals(ids.get(1005), ids.get(1009));
		assertEquals("the drop carries the id of the world it lost", ids.get(1005), ids.get(1006));
	}

	@Test
	public void anAttachThatComesBeforeTheAuraStartsGoesFullscreenOnceTracking() throws Exception {
		TrackingScreen screen = new TrackingScreen(server);
		MainActivity activity = screen.open();
		// The attach arrives while no trigger has been seen, so there is no aura it could apply to
		// yet.
		TrackingScreen.tracker().getAugmentationEventHandler().onAugmentationEvent(new AugmentationAttached("early"));
		Behind.await(() -> true);
		assertEquals("no aura yet: fullscreen waits", TrackingState.DETECTING, activity.trackingState);
		TrackingScreen.tracker().triggerSeen(screen.worldId);
		// Once the trigger is seen, the earlier attach takes effect and the state goes straight to
		// TRACKING_FULLSCREEN.
		Behind.await(() -> activity.trackingState == TrackingState.TRACKING_FULLSCREEN);
		assertEquals(TrackingState.TRACKING_FULLSCREEN, activity.trackingState);
	}

	@Test
	public void theInfoPaneKeepsItsStateWhenTheTriggerIsLost() throws Exception {
		TrackingScreen screen = new TrackingScreen(server);
		server.getStore().addAction(screen.auraId, "tap", "infopane", "http://shop.example.com/info");
		MainActivity activity = screen.open();
		screen.seeTrigger(activity);
		TrackingScreen.singleTap(activity);
		Behind.await(() -> activity.trackingState == TrackingState.NON_TRACKING_INFO_PANE);
		TrackingScreen.tracker().triggerDropped(screen.worldId);
		// The wait is for drop event 1006 to reach the server, so the drop has been handled before
		// the state is checked.
		Behind.await(() -> screen.usageEventTypes().contains(1006));
		assertEquals(TrackingState.NON_TRACKING_INFO_PANE, activity.trackingState);
	}

	@Test
	public void anAuraWhoseDataCannotBeFetchedStopsTrackingWithAnErrorThatRestartsIt() throws Exception {
		// The overlay's data points at an address the test server does not serve, so fetching it
		// fails.
		TrackingScreen screen = new TrackingScreen(server, "http://127.0.0.1:8080/no/such/data");
		MainActivity activity = screen.open();
		TrackingScreen.tracker().triggerSeen(screen.worldId);
		Behind.await(() -> screen.augmentationEvents.contains("AugmentationErrorEvent"));
		Behind.await(() -> shadowOf(activity).getDialogById(R.string.rentatix_augErrorTracking) != null);
		Dialog error = shadowOf(activity).getDialogById(R.string.rentatix_augErrorTracking);
		assertTrue("the tracking error is shown", error != null && error.isShowing());
		// After the error the tracker has no current world and is not started.
		assertEquals("tracking stopped", null, TrackingScreen.tracker().getCurrentWorldId());
		assertTrue(!TrackingScreen.tracker().isStarted());
		// Pressing OK on the error dialog is what starts the tracker again.
		error.findViewById(R.id.rentatix_okButton).performClick();
		Behind.await(() -> TrackingScreen.tracker().isStarted());
		assertTrue("dismissing the error restarts the tracker", TrackingScreen.tracker().isStarted());
	}
}
