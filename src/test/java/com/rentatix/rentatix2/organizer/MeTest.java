/*
 * Checks that the Me tab's Following panel updates after a channel is followed from channel info,
 * and that back from channel info returns to the same MeActivity. The panel is first seen with its
 * empty text; then channel info is pushed onto the tab's group, the channel is followed, and a
 * back key pops channel info off again.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Me tab's Following panel lists a channel followed from channel info. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSandboxAuthority.class, ShadowGroupChild.class, ShadowGroupChild.Group.class, ShadowGroupChild.Tabs.class })
public class MeTest extends ServerTest {
	// A field rather than a local, so the await lambdas can read it after it is assigned.
	private MeActivity me;

	@Before
	public void setUp() throws Exception {
		server.getStore().addUser("maker", "secret77", "maker@example.org", false);
	}

	@Test
	public void aChannelFollowedFromChannelInfoShowsInTheFollowingPanel() throws Exception {
		String channel = server.getStore().addChannel("maker", "Bridges", "Old bridges", "public");
		OrganizerSeed.startAndSync(server);
		OrganizerTabActivity organizer = Organizer.open(500, MeTab.class);
		me = (MeActivity) Organizer.top(organizer);
		// Waiting for the empty-list text proves the panel loaded before the follow, so "Bridges"
		// appearing later is an update, not the first load.
		Behind.await(() -> Organizer.texts(me.getWindow().getDecorView()).contains(me.getString(R.string.rentatix_me_no_following)));
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("channelUID", channel);
		Organizer.group(organizer).startTab(ChannelInfoActivity.class, extras);
		ChannelInfoActivity info = (ChannelInfoActivity) Organizer.top(organizer);
		Behind.await(() -> info.channel != null);
		info.findViewById(R.id.channel_info_subscribe).performClick();
		Behind.await(() -> info.subscribed);

		// The back key is sent to the tab's activity group, which takes channel info off the top.
		Organizer.group(organizer).onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// The same instance is back on top, so the Following list has to refresh in the existing
		// activity.
		assertEquals(me, Organizer.top(organizer));
		Behind.await(() -> Organizer.texts(me.getWindow().getDecorView()).contains("Bridges"));
		assertTrue(Organizer.texts(me.getWindow().getDecorView()).toString(), Organizer.texts(me.getWindow().getDecorView()).contains("Bridges"));
	}
}
