package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix2.Behind;
import com.rentatix.server.ContentServer;

import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Seed data and the start behind the licence check, shared by the organizer tests. */
final class OrganizerSeed {
	/** A one-pixel PNG for trigger images and icons. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");

	private OrganizerSeed() {
	}

	/** An aura with its trigger world and overlay in the channel; its id. */
	static String aura(ContentServer server, String owner, String channelId, String name, Double latitude, Double longitude) throws Exception {
		String world = server.getStore().addWorld(owner, name + " trigger", PNG, latitude, longitude);
		String overlay = server.getStore().addOverlay(owner, name + " overlay", "image", null, null, null);
		return server.getStore().addAura(owner, channelId, world, overlay, name);
	}

	static int calls(ContentServer server, String path) {
		synchronized (server.getStore()) {
			return server.getStore().calls.getOrDefault(path, 0);
		}
	}

	/** Preload behind the licence check, then the start's finish, which runs the aura sync; waits for the auras named. */
	static void startAndSync(ContentServer server, String... auraIds) throws Exception {
		Behind.preload();
		Behind.dataManager().finishStartup();
		Behind.await(() -> {
			try {
				for (String id : auraIds) {
					if (stored(id) == null) {
						return false;
					}
				}
				return calls(server, "/phone/activeData") >= 1;
			} catch (InterruptedException e) {
				return true;
			}
		});
	}

	/** The object the local database holds under the id (an Aura), or null. */
	static Object stored(String auraId) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<Object> found = new AtomicReference<Object>();
		Behind.dataManager().getRepository().fetchAura(auraId, new RequestCallback() {
			public void onSuccess(Object result) {
				found.set(result);
				done.countDown();
			}

			public void onFailure(int errorResId) {
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return found.get();
	}
}
