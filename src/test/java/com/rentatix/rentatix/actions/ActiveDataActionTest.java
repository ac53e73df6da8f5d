/*
 * Robolectric test of ActiveDataAction against the server from ServerTest. A first sync that holds
 * nothing gets every aura, world and overlay back. A second sync sends the revisions just
 * received, plus a location. The server's answer then holds only the aura removed in between,
 * reported as hidden and deleted. The sync helper runs the action through the shared data manager
 * and blocks until one of its callbacks fills the reference.
 */
package com.rentatix.rentatix.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.AuraObjectGroups;
import com.rentatix.rentatix.repository.SyncPayload;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;
import com.rentatix.server.Store;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The aura sync request: what the phone holds goes as a_/t_/o_ id=rev, and the server answers only the difference. */
@RunWith(RobolectricTestRunner.class)
public class ActiveDataActionTest extends ServerTest {
	@After
	public void tearDown() {
		Behind.dataManager().shutdown();
	}

	/**
	 * Waits for either callback. An error leaves a StringResourceMessage in answer, so the cast to
	 * SyncPayload throws ClassCastException and the test fails at that point.
	 */
	private SyncPayload sync(LatLong location, AuraObjectGroups groups) throws InterruptedException {
		AtomicReference<Object> answer = new AtomicReference<Object>();
		// The 5 passed here is the one the first test expects to reach the server as the limit
		// parameter.
		ActiveDataAction action = new ActiveDataAction(location, groups, 5, new ResultCallback<SyncPayload>() {
			public void onSuccess(DataManagerAction<SyncPayload> action, SyncPayload result) {
				answer.set(result);
			}

			public void onError(DataManagerAction<SyncPayload> action, StringResourceMessage message) {
				answer.set(message);
			}
		});
		Behind.dataManager().execute(action);
		Behind.await(() -> answer.get() != null);
		return (SyncPayload) answer.get();
	}

	/**
	 * Auras go in pendingObjects, worlds in updatedObjects and overlays in deletedObjects. The
	 * field names don't match this use, so only the placement matters to the action.
	 */
	private static AuraObjectGroups holding(List<BasicCouchObject> auras, List<BasicCouchObject> worlds, List<BasicCouchObject> overlays) {
		AuraObjectGroups groups = new AuraObjectGroups();
		groups.pendingObjects = auras;
		groups.updatedObjects = worlds;
		groups.deletedObjects = overlays;
		return groups;
	}

	@Test
	public void knownRevisionsAreSentAndOnlyChangesAndDeletionsComeBack() throws Exception {
		Store store = server.getStore();
		store.addUser("maker", "secret7", null, false);
		String channel = store.addChannel(null, "Featured", "", "public");
		String world = store.addWorld("maker", "Poster", new byte[] { 1, 2, 3 }, null, null);
		String overlay = store.addOverlay("maker", "Wave", "image", null, null, null);
		String kept = store.addAura("maker", channel, world, overlay, "Kept");
		String gone = store.addAura("maker", channel, world, overlay, "Gone");
		Behind.preload();

		// Nothing held and no location: the server answers with both auras, their one shared world
		// and their one overlay.
		SyncPayload first = sync(null, holding(Collections.<BasicCouchObject>emptyList(), Collections.<BasicCouchObject>emptyList(),
				Collections.<BasicCouchObject>emptyList()));
		assertEquals(2, first.allAuras.size());
		assertEquals(1, first.allTriggers.size());
		assertEquals(1, first.allOverlays.size());
		Map<String, List<String>> asked = store.lastParams.get("/phone/activeData");
		// A null location must leave out latitude and distance entirely, not send empty values.
		assertFalse("no location, no search area", asked.containsKey("latitude") || asked.containsKey("distance"));
		assertEquals(Arrays.asList("5"), asked.get("limit"));

		// The test doesn't rely on the order of allAuras; each revision is picked by matching the
		// uuid.
		String keptRev = first.allAuras.get(0).getUuid().equals(kept) ? first.allAuras.get(0).getAuraRev() : first.allAuras.get(1).getAuraRev();
		String goneRev = first.allAuras.get(0).getUuid().equals(gone) ? first.allAuras.get(0).getAuraRev() : first.allAuras.get(1).getAuraRev();
		// The aura is removed on the server after its revision was recorded, so the revision the
		// phone holds for it no longer exists there.
		store.removeAura(gone);
		SyncPayload second = sync(new LatLong(51.5, -0.12), holding(
				Arrays.asList(new BasicCouchObject(kept, keptRev), new BasicCouchObject(gone, goneRev)),
				Arrays.asList(new BasicCouchObject(world, first.allTriggers.get(0).getRevisionId())),
				Arrays.asList(new BasicCouchObject(overlay, first.allOverlays.get(0).getAugRev()))));
		asked = store.lastParams.get("/phone/activeData");
		assertEquals(Arrays.asList(keptRev), asked.get("a_" + kept));
		assertEquals(Arrays.asList("51.5"), asked.get("latitude"));
		// With a location, the latitude and a distance of 0.005 are sent as the search area.
		assertEquals(Arrays.asList("0.005"), asked.get("distance"));
		// Kept, the world and the overlay are held at their current revisions, so none of them
		// comes back. The removed aura comes back only as an id, in both the hidden and the
		// deleted sets.
		assertTrue(second.allAuras.isEmpty() && second.allTriggers.isEmpty() && second.allOverlays.isEmpty());
		assertEquals(Collections.singleton(gone), second.getHiddenAuraIds());
		assertEquals(Collections.singleton(gone), second.getDeletedAuraIds());
	}
}
