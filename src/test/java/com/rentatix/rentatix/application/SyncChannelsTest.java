/*
 * Adds two public channels to the test server's store, one with no owner and one owned by a user.
 * It preloads the app and waits until both channels are in the database with their thumbnails. It
 * then checks the rankings: the ownerless channel is the only SUPER one, and the user's channel is
 * RECOMMENDED but not SUPER. Database reads go through DbCall.result, which turns the repository's
 * callback into a result the test can wait for.
 */
package com.rentatix.rentatix.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix.repository.DbCall;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;
import com.rentatix.server.Store;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel sync pages the channel lists into the database's rankings and fetches thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class SyncChannelsTest extends ServerTest {
	@After
	public void tearDown() {
		// Shuts the data manager down after each test, so its work stops before the next test
		// starts.
		Behind.dataManager().shutdown();
	}

	private static List<Channel> ranked(ChannelFlags flags) throws InterruptedException {
		return DbCall.result(cb -> Behind.dataManager().getRepository().fetchChannelsByFlags(flags, cb));
	}

	/** The channel as the database holds it, or null. */
	private static Channel stored(String id) {
		try {
			// Wraps InterruptedException in an AssertionError, so stored can be called inside the
			// await lambda, which cannot throw checked exceptions.
			return DbCall.result(cb -> Behind.dataManager().getRepository().fetchChannelByName(id, cb));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theChannelListsLandInTheDatabaseWithTheirThumbnails() throws Exception {
		Store store = server.getStore();
		store.addUser("maker", "secret7", null, false);
		String featured = store.addChannel(null, "Featured", "", "public");
		String makers = store.addChannel("maker", "Maker's auras", "", "public");

		Behind.preload();
		// Waits for both icons as well as the row, because the assertions below read the icon
		// bytes. stored queries the database again on each call.
		Behind.await(() -> stored(featured) != null && stored(featured).getIconImage() != null && stored(makers).getIconImage() != null);
		List<Channel> supers = ranked(ChannelFlags.SUPER);
		assertEquals(1, supers.size());
		assertEquals(featured, supers.get(0).getChannelId());
		// isChannelRanked checks membership in each ranking separately, so a channel can be
		// RECOMMENDED without being SUPER.
		assertTrue(Behind.dataManager().getRepository().isChannelRanked(featured, ChannelFlags.SUPER));
		assertTrue(Behind.dataManager().getRepository().isChannelRanked(makers, ChannelFlags.RECOMMENDED));
		assertTrue(!Behind.dataManager().getRepository().isChannelRanked(makers, ChannelFlags.SUPER));
		assertEquals("Maker's auras", stored(makers).getName());
		byte[] icon = stored(makers).getIconImage();
		assertNotNull("the thumbnail is stored with the channel", icon);
		// Compares only the first four bytes, the PNG file header, so any PNG thumbnail passes.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, java.util.Arrays.copyOf(icon, 4));
	}
}
