package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;
import com.rentatix.rentatix2.views.FixedViewGridCell;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Auras tab shows the synced auras, the featured channels and the viewed auras; its grid
 * cells hear of connectivity changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSandboxAuthority.class, ShadowGroupChild.class, ShadowGroupChild.Group.class, ShadowGroupChild.Tabs.class })
public class ExploreTest extends ServerTest {
	private String auraId;

	@Before
	public void setUp() throws Exception {
		// A null owner leaves the channel unlinked from any user added in this test.
		String channel = server.getStore().addChannel(null, "City walls", "Murals", "public");
		auraId = OrganizerSeed.aura(server, null, channel, "Blue mural", null, null);
		OrganizerSeed.startAndSync(server, auraId);
	}

	@Test
	public void theAurasGridShowsTheSyncedAuraAndFeaturedShowsItsChannel() throws Exception {
		// Tab 0 is the Auras tab, and its first screen is ExploreActivity.
		OrganizerTabActivity organizer = Organizer.open(0, AurasTab.class);
		Activity explore = Organizer.top(organizer);
		assertTrue(String.valueOf(explore), explore instanceof ExploreActivity);
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains("Blue mural"));
		assertTrue(Organizer.texts(explore.getWindow().getDecorView()).toString(), Organizer.texts(explore.getWindow().getDecorView()).contains("Blue mural"));
		// the phone loses its connection: the aura's grid cell hears of it
		FixedViewGridCell cell = cell(explore.getWindow().getDecorView());
		// Before any broadcast the cell holds UNKNOWN, so the DOWN below can only come from the
		// broadcast.
		assertEquals(ConnectivityBucket.CONNECTIVITY_BUCKET_UNKNOWN, bucket(cell));
		// EXTRA_NO_CONNECTIVITY set to true reports the connection as lost.
		explore.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		Behind.await(() -> bucket(cell) == ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN);
		assertEquals(ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN, bucket(cell));

		explore.findViewById(R.id.rentatix_filter_featured).performClick();
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains("City walls"));
		assertTrue(Organizer.texts(explore.getWindow().getDecorView()).toString(), Organizer.texts(explore.getWindow().getDecorView()).contains("City walls"));

		// No aura has been opened in this test, so the viewed filter must show its empty message.
		explore.findViewById(R.id.rentatix_filter_viewed).performClick();
		String noViews = explore.getString(R.string.rentatix_explore_no_views);
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains(noViews));
		assertTrue("nothing seen yet", Organizer.texts(explore.getWindow().getDecorView()).contains(noViews));
	}

	// Depth-first search that returns the first grid cell in child order, or null if there is
	// none. With one synced aura, that cell is the aura's.
	private static FixedViewGridCell cell(View view) {
		if (view instanceof FixedViewGridCell) {
			return (FixedViewGridCell) view;
		}
		// The loop condition also guards the cast: for a view that is not a group, the loop never
		// runs.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			FixedViewGridCell found = cell(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The connectivity bucket the cell was told last. */
	private static ConnectivityBucket bucket(FixedViewGridCell cell) {
		try {
			// The private field is read by name, so renaming it breaks this only at run time, as
			// an AssertionError.
			Field field = FixedViewGridCell.class.getDeclaredField("connectivityBucket");
			field.setAccessible(true);
			return (ConnectivityBucket) field.get(cell);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
