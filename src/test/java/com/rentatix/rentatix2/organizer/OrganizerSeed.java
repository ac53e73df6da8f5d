package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.repository.DbCall;
import com.rentatix.rentatix2.Behind;
import com.rentatix.server.ContentServer;

import java.util.Base64;

/** Seed data and the start behind the licence check, shared by the organizer tests. */
final class OrganizerSeed {
	/** A one-pixel PNG for trigger images and icons. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");

	private OrganizerSeed() {
	}

	/** An aura with its trigger world and overlay in the channel; its id. */
	static String aura(ContentServer server, String owner, String channelId, String name, Double latitude, Double longitude) throws Exception {
		return aura(server, owner, channelId, name, latitude, longitude, PNG);
	}

	/** An aura whose trigger world has the picture given; its id. */
	static String aura(ContentServer server, String owner, String channelId, String name, Double latitude, Double longitude, byte[] picture) throws Exception {
		String world = server.getStore().addWorld(owner, name + " trigger", picture, latitude, longitude);
		String overlay = server.getStore().addOverlay(owner, name + " overlay", "image", null, null, null);
		return server.getStore().addAura(owner, channelId, world, overlay, name);
	}

	/** Preload behind the licence check, then the start's finish, which runs the aura sync; waits for the auras named. */
	static void startAndSync(ContentServer server, String... auraIds) throws Exception {
		Behind.preload();
		Behind.dataManager().refreshSync();
		Behind.await(() -> {
			try {
				for (String id : auraIds) {
					if (stored(id) == null) {
						return false;
					}
				}
				return Behind.calls(server, "/phone/activeData") >= 1;
			} catch (InterruptedException e) {
				return true;
			}
		});
	}

	/** The object the local database holds under the id (an Aura), or null. */
	static Object stored(String auraId) throws InterruptedException {
		return DbCall.run(cb -> Behind.dataManager().getRepository().fetchAura(auraId, cb)).result;
	}
}
