/*
 * Robolectric test of the aura adder. An aura saved with ActionAddAura is kept in the adder's
 * overlays map under its world. The tracker is started and told that world was seen, and the adder
 * then reports the aura once to its DownloadObserverCallback. After that report its map is empty.
 */
package com.rentatix.rentatix.addaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.actions.ActionAddAura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved aura is watched in its world until the tracker finds it there. */
@RunWith(RobolectricTestRunner.class)
public class AuraAdderTest extends ServerTest {
	/**
	 * The adder is shared through Behind.dataManager(), so tearDown clears the callback that
	 * writes into this test's list.
	 */
	private final List<String> told = new ArrayList<String>();

	@After
	public void tearDown() {
		Behind.dataManager().getAuraAdder().setCallback(null);
	}

	@Test
	public void aSavedAuraIsWatchedInItsWorldUntilTheTriggerShowsIt() throws Exception {
		Behind.preload();
		String me = Behind.dataManager().getSessionManager().getUserName();
		String worldId = server.getStore().addWorld(me, "trigger", new byte[] { 1 }, null, null);
		String overlayId = server.getStore().addOverlay(null, "Star", "image", null, null, null);
		Overlay overlay;
		// The overlay is fetched from the server's augmentation endpoint and read with the data
		// manager's own JSON mapper, so it is an Overlay as the app would build it.
		try (java.io.InputStream in = new URL("http://127.0.0.1:8080/augmentation/get?id=" + overlayId).openStream()) {
			overlay = Behind.dataManager().getJsonMapper().readValue(in, Overlay.class);
		}
		OverlayTracker adder = Behind.dataManager().getAuraAdder();
		adder.setCallback(new DownloadObserverCallback() {
			public void onDownloadStarted(AuraDownload download) {
				told.add("started " + download.getName() + " " + download.getType());
			}

			public void onDownloadFinished(AuraDownload download) {
				told.add("finished " + download.getName());
			}
		});
		final List<String> saved = new ArrayList<String>();
		ActionAddAura save = new ActionAddAura(overlay, "Window", worldId, null, ChannelPrivacy.PUBLIC,
				new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 }, new ResultCallback<String>() {
					public void onSuccess(DataManagerAction<String> action, String auraId) {
						saved.add(auraId);
					}

					public void onError(DataManagerAction<String> action, StringResourceMessage message) {
						saved.add("error " + message.getResourceId());
					}
				});
		Behind.dataManager().execute(save);
		// Waits for both the save callback and the world's entry in overlays, since neither is
		// known to come first.
		Behind.await(() -> !saved.isEmpty() && adder.overlays.containsKey(worldId));
		// A callback error is recorded as "error" plus its resource id, and the list is the
		// assertion message, so a failed save shows which error occurred.
		assertTrue(saved.toString(), saved.get(0).startsWith("a"));
		assertTrue("watched in its world", adder.overlays.containsKey(worldId));

		Tracker tracker = (Tracker) Behind.dataManager().getTracker();
		// The tracker is started and told of the world only after it lists the saved aura's id.
		Behind.await(() -> tracker.getAllAuraIdRevs().stream().anyMatch(a -> a.getId().equals(saved.get(0))));
		tracker.trackerStart();
		tracker.triggerSeen(worldId);
		Behind.await(() -> !told.isEmpty());
		// Exactly one started message and no finished one are expected, with the name given to
		// ActionAddAura and the type TYPE_MY.
		assertEquals("[started Window TYPE_MY]", told.toString());
		assertTrue("no longer watched", adder.overlays.isEmpty());
	}
}
