/*
 * Opens the repository through DataManager.createOrRestore after Behind.forgetEarlierTests. It
 * saves a channel and an aura and reads each back by id, checking their fields and which thread
 * ran the save's callback.
 */
package com.rentatix.rentatix.repository;

import static org.junit.Assert.assertEquals;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.Behind;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database opens from the shipped schema (res/raw/rentatix_res.zip) and keeps channels and auras. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	@Test
	public void channelsAndAurasSavedThroughTheDatabaseManagerReadBack() throws Exception {
		Behind.forgetEarlierTests();
		DatabaseManager db = DataManager.createOrRestore(RuntimeEnvironment.getApplication()).getRepository();
		Channel channel = new Channel("c1", "1-a", "Featured", "Posters that wave", "public", "u1", false, 1700000000, 1700000100);

		// DbCall.run waits for the callback and keeps its failure and thread name. A null failure
		// means the save succeeded.
		DbCall saved = DbCall.run(cb -> db.saveChannels(Arrays.asList(channel), cb));
		assertEquals(null, saved.failure);
		assertEquals("callbacks come on the database thread", "DatabaseBackgroundThread", saved.thread);
		Channel read = DbCall.result(cb -> db.fetchChannelByName("c1", cb));
		assertEquals("Featured", read.getName());
		assertEquals("Posters that wave", read.getDescription());
		assertEquals("1-a", read.getRevision());

		// postSaveAura takes no callback. The fetch right after it is the only wait, so it finds
		// the aura only if the save was handled first.
		db.postSaveAura(new Aura("a1", "2-b", "Waving poster", null, 51.5, -0.12, "w1", "c1"));
		Aura aura = DbCall.result(cb -> db.fetchAura("a1", cb));
		assertEquals("Waving poster", aura.getName());
		assertEquals("2-b", aura.getAuraRev());
		assertEquals("w1", aura.getWorldId());
		// The latitude comes back as a double, so it is compared with a tolerance of 1e-9.
		assertEquals(51.5, aura.getLocation().getLatitude(), 1e-9);
		assertEquals("c1", aura.getChannelId());
	}
}
