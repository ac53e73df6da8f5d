package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J26: the Auras tab shows the synced auras, the featured channels and the viewed auras. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSandboxAuthority.class, ShadowGroupChild.class, ShadowGroupChild.Group.class, ShadowGroupChild.Tabs.class })
public class ExploreTest extends ServerTest {
	private String auraId;

	@Before
	public void setUp() throws Exception {
		String channel = server.getStore().addChannel(null, "City walls", "Murals", "public");
		auraId = OrganizerSeed.aura(server, null, channel, "Blue mural", null, null);
		OrganizerSeed.startAndSync(server, auraId);
	}

	@Test
	public void theAurasGridShowsTheSyncedAuraAndFeaturedShowsItsChannel() throws Exception {
		OrganizerTabActivity organizer = Organizer.open(0, AurasTab.class);
		Activity explore = Organizer.top(organizer);
		assertTrue(String.valueOf(explore), explore instanceof ExploreActivity);
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains("Blue mural"));
		assertTrue(Organizer.texts(explore.getWindow().getDecorView()).toString(), Organizer.texts(explore.getWindow().getDecorView()).contains("Blue mural"));

		explore.findViewById(R.id.rentatix_filter_featured).performClick();
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains("City walls"));
		assertTrue(Organizer.texts(explore.getWindow().getDecorView()).toString(), Organizer.texts(explore.getWindow().getDecorView()).contains("City walls"));

		explore.findViewById(R.id.rentatix_filter_viewed).performClick();
		String noViews = explore.getString(R.string.rentatix_explore_no_views);
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains(noViews));
		assertTrue("nothing seen yet", Organizer.texts(explore.getWindow().getDecorView()).contains(noViews));
	}
}
