/*
 * Drives channel info inside the organizer's Me tab against the test server. It checks that
 * following and liking reach the server's store and update the screen, and that the owner's
 * privacy toggle writes "private" back. Each test seeds the store, syncs the app with
 * OrganizerSeed.startAndSync, and only then opens the screen through open, so the activity loads
 * what was seeded.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Channel info: follow, like, and the owner's privacy toggle. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSandboxAuthority.class, ShadowGroupChild.class, ShadowGroupChild.Group.class, ShadowGroupChild.Tabs.class })
public class ChannelInfoTest extends ServerTest {
	@Before
	public void setUp() throws Exception {
		// The channel owner that every test seeds; the second test also logs in as this user with
		// the same password.
		server.getStore().addUser("maker", "secret77", null, false);
	}

	/** Channel info opened from the Me tab, by id, as a following row or a find result opens it. */
	private ChannelInfoActivity open(String channelId) throws Exception {
		// Tab id 500 goes both to Organizer.open and into TabFrom below, so the screen is told it
		// came from the tab it lives in.
		OrganizerTabActivity organizer = Organizer.open(500, MeTab.class);
		Bundle extras = new Bundle();
		extras.putString("channelUID", channelId);
		extras.putInt("TabFrom", 500);
		Organizer.group(organizer).startTab(ChannelInfoActivity.class, extras);
		ChannelInfoActivity info = (ChannelInfoActivity) Organizer.top(organizer);
		// Waiting for both the channel and its auras keeps later assertions from racing either of
		// the two loads.
		Behind.await(() -> info.channel != null && info.aurasLoaded);
		return info;
	}

	@Test
	public void followAndLikeReachTheServer() throws Exception {
		String channel = server.getStore().addChannel("maker", "Bridges", "Old bridges", "public");
		OrganizerSeed.aura(server, "maker", channel, "Stone bridge", null, null);
		OrganizerSeed.startAndSync(server);
		String me = Behind.dataManager().getSessionManager().getUserName();
		ChannelInfoActivity info = open(channel);
		assertTrue(Organizer.texts(info.getWindow().getDecorView()).toString(), Organizer.texts(info.getWindow().getDecorView()).contains("Old bridges"));
		assertFalse("the loading dots stop with the placeholder", info.dotsAnimating || info.loadingPlaceholder.isShown());
		// This aura is seeded after the screen loaded, so info.auras can only reach two through
		// the reload that follows the follow.
		OrganizerSeed.aura(server, "maker", channel, "Iron bridge", null, null);

		info.findViewById(R.id.channel_info_subscribe).performClick();
		// The wait joins server state and screen state; asserting right after the click would race
		// the background request.
		Behind.await(() -> server.getStore().followers(channel).contains(me) && info.subscribed && info.auras != null && info.auras.size() == 2);
		assertEquals(java.util.Collections.singletonList(me), server.getStore().followers(channel));
		assertTrue(info.subscribed);
		assertEquals("the aura list is loaded again after the follow", 2, info.auras.size());

		info.findViewById(R.id.channel_info_like).performClick();
		// The like is checked by its call count and by the shown count text; "1 like" expects
		// exactly one like on a channel that had none.
		Behind.await(() -> Behind.calls(server, "/channels/like") > 0 && Organizer.texts(info.getWindow().getDecorView()).contains("1 like"));
		assertEquals(1, Behind.calls(server, "/channels/like"));
		assertTrue("the like count shows the new like", Organizer.texts(info.getWindow().getDecorView()).contains("1 like"));
	}

	@Test
	public void theOwnerMakesAPublicChannelPrivate() throws Exception {
		String channel = server.getStore().addChannel("maker", "Sketches", "Mine", "public");
		OrganizerSeed.startAndSync(server);
		// The session logs in as the owner after the sync and before the screen opens, which the
		// owner-only toggle check below depends on.
		Behind.dataManager().getSessionManager().login("maker", "secret77");
		Behind.await(() -> Behind.dataManager().getSessionManager().isLoggedIn());
		ChannelInfoActivity info = open(channel);
		CompoundButton toggle = (CompoundButton) info.findViewById(R.id.channel_public_private);
		assertTrue("the owner sees the privacy toggle", toggle.isShown() && toggle.isChecked());
		assertTrue("and himself as the owner", Organizer.texts(info.getWindow().getDecorView()).contains(info.getString(R.string.rentatix_me)));

		// Unchecking the toggle drives the change, and the wait polls the store because the update
		// goes out in the background.
		toggle.setChecked(false);
		Behind.await(() -> "private".equals(privacy(channel)));
		assertEquals("private", privacy(channel));
	}

	private String privacy(String channel) {
		try {
			// Any exception is turned into its text, so the await lambda never throws and a
			// failing assertEquals shows what went wrong.
			return server.getStore().getChannel(channel).getString("privacy");
		} catch (Exception e) {
			return e.toString();
		}
	}
}
