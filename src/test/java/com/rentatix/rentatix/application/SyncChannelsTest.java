package com.rentatix.rentatix.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix.repository.DbCall;
import com.rentatix.rentatix2.Behind;
import com.rentatix.server.ContentServer;
import com.rentatix.server.Store;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: the channel sync pages the channel lists into the database's rankings and fetches thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class SyncChannelsTest {
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = Behind.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private int calls(String path) {
		synchronized (server.getStore()) {
			return server.getStore().calls.getOrDefault(path, 0);
		}
	}

	private static List<Channel> ranked(ChannelFlags flags) throws InterruptedException {
		return DbCall.result(cb -> Behind.dataManager().getRepository().fetchChannelsByFlags(flags, cb));
	}

	@Test
	public void theChannelListsLandInTheDatabaseWithTheirThumbnails() throws Exception {
		Store store = server.getStore();
		store.addUser("maker", "secret7", null, false);
		String featured = store.addChannel(null, "Featured", "", "public");
		String makers = store.addChannel("maker", "Maker's auras", "", "public");

		Behind.preload();
		Behind.await(() -> calls("/channels/listSubscribed") >= 1 && calls("/channels/getThumbnail") >= 2);
		Behind.await(() -> {
			try {
				return ranked(ChannelFlags.RECOMMENDED).size() == 1 && ranked(ChannelFlags.RECOMMENDED).get(0).getIconImage() != null;
			} catch (InterruptedException e) {
				return true;
			}
		});

		List<Channel> supers = ranked(ChannelFlags.SUPER);
		assertEquals(1, supers.size());
		assertEquals(featured, supers.get(0).getChannelId());
		List<Channel> recommended = ranked(ChannelFlags.RECOMMENDED);
		assertEquals(1, recommended.size());
		assertEquals(makers, recommended.get(0).getChannelId());
		assertTrue(Behind.dataManager().getRepository().isChannelRanked(featured, ChannelFlags.SUPER));
		byte[] icon = recommended.get(0).getIconImage();
		assertNotNull("the thumbnail is stored with the channel", icon);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, java.util.Arrays.copyOf(icon, 4));
		assertEquals(2, calls("/channels/getThumbnail"));
	}
}
