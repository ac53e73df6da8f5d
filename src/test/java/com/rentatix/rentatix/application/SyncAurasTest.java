package com.rentatix.rentatix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.repository.DbCall;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;
import com.rentatix.server.Store;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The aura sync hands worlds, auras and overlays to the tracker and keeps auras in the database. */
@RunWith(RobolectricTestRunner.class)
public class SyncAurasTest extends ServerTest {
	@After
	public void tearDown() {
		// The data manager is reached statically, so it is shut down to keep its work from running
		// into the next test.
		Behind.dataManager().shutdown();
	}

	/**
	 * Lets the main looper run what is due for the given real time, without moving its clock: the
	 * periodic sync (minutes apart) stays out, an immediate re-sync would show.
	 */
	static void idle(long millis) throws InterruptedException {
		// Goes by wall-clock time, not looper time. Each round runs only what is due now, and the
		// 10 ms sleep lets other threads post their results.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** The aura as the database holds it, or null. */
	static Aura stored(String auraId) throws InterruptedException {
		return DbCall.result(cb -> Behind.dataManager().getRepository().fetchAura(auraId, cb));
	}

	@Test
	public void theSyncFillsTrackerAndDatabaseThenAsksOnlyForChangesAndDropsADeletedAura() throws Exception {
		Store store = server.getStore();
		store.addUser("maker", "secret7", null, false);
		String channel = store.addChannel(null, "Featured", "", "public");
		String world = store.addWorld("maker", "Poster", Store.class.getName().getBytes(), null, null);
		String overlay = store.addOverlay("maker", "Wave", "image", null, null, null);
		String aura = store.addAura("maker", channel, world, overlay, "Waving poster");

		Behind.preload();
		DataManager dataManager = Behind.dataManager();
		dataManager.refreshSync();
		Tracker tracker = (Tracker) dataManager.getTracker();
		// At least two activeData calls: the first fetches the aura, the second is the follow-up
		// inspected below.
		Behind.await(() -> tracker.getAllAuraIdRevs().size() == 1 && Behind.calls(server, "/phone/activeData") >= 2);

		BasicCouchObject known = tracker.getAllAuraIdRevs().get(0);
		assertEquals(aura, known.getId());
		assertEquals(overlay, tracker.getAllOverlayIdRevs().get(0).getId());
		assertEquals(ContentTracker.TRACKER_CONTENT_STATUS.TRACKER_CONTENT_ALL_DATA, tracker.getTrackerContentStatus(world));
		Aura saved = stored(aura);
		assertEquals("Waving poster", saved.getName());
		assertEquals(channel, saved.getChannelId());
		// the second sync names what it holds and gets nothing new, so it stops asking
		idle(1000);
		// The count is taken after one idle and compared after another. Any growth means a sync
		// keeps triggering the next one.
		int syncs = Behind.calls(server, "/phone/activeData");
		idle(1000);
		assertEquals("no sync loop", syncs, Behind.calls(server, "/phone/activeData"));
		Map<String, List<String>> asked = server.getStore().lastParams.get("/phone/activeData");
		// The follow-up names each held item by prefix and id: a_ for an aura with its revision,
		// t_ for a world, o_ for an overlay.
		assertEquals(Arrays.asList(known.getRev()), asked.get("a_" + aura));
		assertTrue(asked.toString(), asked.containsKey("t_" + world) && asked.containsKey("o_" + overlay));

		store.removeAura(aura);
		dataManager.refreshSync();
		Behind.await(() -> {
			try {
				return stored(aura) == null;
			} catch (InterruptedException e) {
				// An interrupt ends the wait; the assertNull below still decides the outcome.
				return true;
			}
		});
		assertNull(stored(aura));
		assertTrue("the tracker drops it too", tracker.getAllAuraIdRevs().isEmpty());
	}
}
