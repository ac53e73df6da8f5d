/*
 * Checks rules of the local database through DatabaseManager: channel list pages and their
 * rankings, the subscribed flag, per-aura view counts, and how repeated error events fold into one
 * stored record. A fresh repository is opened before each test. The helpers page and ranked write
 * one page of channels for a list kind and read back that list's order. Every asynchronous call is
 * waited for with DbCall.
 */
package com.rentatix.rentatix.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix.augmentationevents.LogEventRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the local database that the channel sync, explore and the event upload rest on. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRulesTest {
	private DatabaseManager db;

	@Before
	public void setUp() {
		Behind.forgetEarlierTests();
		// This runs before each test, ahead of createOrRestore. The tests below assume no
		// channels, views or events are left from earlier tests; the viewed list, for one, must be
		// exactly a1 and a2.
		db = DataManager.createOrRestore(RuntimeEnvironment.getApplication()).getRepository();
	}

	private static Channel channel(String id) {
		// Revision and name are derived from the id. For id "b" they are "1-b" and "Channel b".
		return new Channel(id, "1-" + id, "Channel " + id, "", "public", "u1", false, 1700000000, 1700000000);
	}

	/** One page of a channel list, as ChannelListCallback2 stores it. */
	private List<String> page(ChannelFlags kind, int start, boolean firstPage, String... ids) throws InterruptedException {
		List<Channel> channels = new ArrayList<Channel>();
		for (String id : ids) {
			channels.add(channel(id));
		}
		// The ids are copied into a new ArrayList, so the query gets a modifiable list of its own.
		// start is the page's offset, 50 for the later page in the first test.
		return DbCall.result(cb -> db.queryChannels(channels, new ArrayList<String>(Arrays.asList(ids)), kind, start, firstPage, cb));
	}

	private List<String> ranked(ChannelFlags kind) throws InterruptedException {
		List<Channel> channels = DbCall.result(cb -> db.fetchChannelsByFlags(kind, cb));
		List<String> ids = new ArrayList<String>();
		for (Channel channel : channels) {
			ids.add(channel.getChannelId());
		}
		return ids;
	}

	@Test
	public void aFirstPageReplacesItsListsRankingsAndLaterPagesFollowIt() throws Exception {
		assertEquals(Arrays.asList("a", "b"), page(ChannelFlags.SUPER, 0, true, "a", "b"));
		page(ChannelFlags.RECOMMENDED, 0, true, "a");
		// A second first page for SUPER replaces a and b with b alone. The RECOMMENDED ranking of
		// a, written just before, is left alone. The page at 50 is not a first page, so c comes
		// after b.
		page(ChannelFlags.SUPER, 0, true, "b");
		page(ChannelFlags.SUPER, 50, false, "c");

		assertEquals(Arrays.asList("b", "c"), ranked(ChannelFlags.SUPER));
		assertEquals("another list keeps its ranking", Arrays.asList("a"), ranked(ChannelFlags.RECOMMENDED));
		// a lost its SUPER ranking when that list's first page was replaced. c, added by the later
		// page, keeps one.
		assertFalse(db.isChannelRanked("a", ChannelFlags.SUPER));
		assertTrue(db.isChannelRanked("c", ChannelFlags.SUPER));
	}

	@Test
	public void theSubscribedListMarksItsChannelsSubscribed() throws Exception {
		page(ChannelFlags.SUPER, 0, true, "a", "b");
		// Only b is on the SUBSCRIBED page, so only b reads back subscribed. a, stored by the
		// SUPER page, stays unsubscribed.
		page(ChannelFlags.SUBSCRIBED, 0, true, "b");
		Channel a = DbCall.result(cb -> db.fetchChannelByName("a", cb));
		Channel b = DbCall.result(cb -> db.fetchChannelByName("b", cb));
		assertFalse(a.isSubscribed());
		assertTrue(b.isSubscribed());
	}

	@Test
	public void viewsAreCountedPerAuraAndDroppedWithTheAura() throws Exception {
		// Each call records a view and returns that aura's count so far. a1 goes 1 then 2, while
		// a2 starts its own count at 1.
		assertEquals(1, (int) DbCall.<Integer>result(cb -> db.fetchWithTimestamp("a1", 1000L, cb)));
		assertEquals(2, (int) DbCall.<Integer>result(cb -> db.fetchWithTimestamp("a1", 2000L, cb)));
		assertEquals(1, (int) DbCall.<Integer>result(cb -> db.fetchWithTimestamp("a2", 2000L, cb)));
		List<String> viewed = DbCall.result(cb -> db.fetchViewedAuraIds(cb));
		// The ids are sorted because the order they come back in is not what this test checks.
		Collections.sort(viewed);
		assertEquals(Arrays.asList("a1", "a2"), viewed);

		// Passing a1 in the second set drops its views. With null for the other two arguments,
		// only a2 is still viewed.
		db.postReplaceSets(null, Collections.singleton("a1"), null);
		assertEquals(Arrays.asList("a2"), DbCall.result(cb -> db.fetchViewedAuraIds(cb)));
	}

	private List<UsageEvent> errors() throws InterruptedException {
		return DbCall.result(cb -> db.loadErrorEvents(cb));
	}

	private void logError(int type) throws InterruptedException {
		// Every logged error has the same payload and only the type differs, so repeats are
		// counted per type.
		DbCall.result(cb -> db.logAugmentationEvent(new LogEventRecord(type, LogEventRecord.buildLogJson("tracker", "lost", 3), "s", "u", null), cb));
	}

	@Test
	public void repeatedErrorsAreStoredOnceWithTheirCountAndCountAfreshAfterTheUpload() throws Exception {
		logError(7);
		logError(7);
		logError(7);
		logError(8);
		// Three type 7 errors and one type 8 are stored as two records. The type 7 record carries
		// repeatCount "3"; the single type 8 record has none.
		List<UsageEvent> stored = errors();
		assertEquals(2, stored.size());
		for (UsageEvent error : stored) {
			assertEquals(error.getType() == 7 ? "3" : null, error.toJson().optString("repeatCount", null));
		}
		// Deleting the records just read leaves no errors stored.
		db.deleteEvents(stored);
		assertTrue(errors().isEmpty());

		// after the upload each type is stored again when it next occurs
		logError(7);
		logError(8);
		stored = errors();
		assertEquals(2, stored.size());
		// After the deletion the count starts over, so the first record read has no repeatCount.
		assertFalse(stored.get(0).toJson().has("repeatCount"));
	}
}
