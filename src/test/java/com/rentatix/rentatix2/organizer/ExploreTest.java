/*
 * Checks the organizer's Auras tab on Robolectric against the ServerTest server, with the sandbox
 * authority and the organizer's groups and tabs shadowed. setUp stores a channel and one aura
 * whose trigger picture is a tall two-colour PNG, then syncs it. Each test opens the organizer on
 * AurasTab, takes its top activity and polls with Behind.await until the views show what it
 * expects. The cell and bucket helpers find the first grid cell in the view tree and read its
 * private connectivity field.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;
import com.rentatix.rentatix2.views.FixedViewGridCell;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Auras tab shows the synced auras, the featured channels and the viewed auras; its grid
 * cells hear of connectivity changes and show each picture centre-cropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSandboxAuthority.class, ShadowGroupChild.class, ShadowGroupChild.Group.class, ShadowGroupChild.Tabs.class })
public class ExploreTest extends ServerTest {
	private String auraId;

	@Before
	public void setUp() throws Exception {
		String channel = server.getStore().addChannel(null, "City walls", "Murals", "public");
		// the trigger picture is four times as tall as wide: red above, blue below
		Bitmap picture = Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888);
		// Red fills all 40 rows; the second canvas is clipped to rows 20 to 39, so blue covers
		// only the lower half and the colour changes at the picture's middle row.
		new Canvas(picture).drawColor(Color.RED);
		Canvas below = new Canvas(picture);
		below.clipRect(0, 20, 10, 40);
		below.drawColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		auraId = OrganizerSeed.aura(server, null, channel, "Blue mural", null, null, png.toByteArray());
		// startAndSync returns only once the aura is stored locally and the server has seen a
		// /phone/activeData call.
		OrganizerSeed.startAndSync(server, auraId);
	}

	@Test
	public void theAurasGridShowsTheSyncedAuraAndFeaturedShowsItsChannel() throws Exception {
		OrganizerTabActivity organizer = Organizer.open(0, AurasTab.class);
		Activity explore = Organizer.top(organizer);
		assertTrue(String.valueOf(explore), explore instanceof ExploreActivity);
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains("Blue mural"));
		assertTrue(Organizer.texts(explore.getWindow().getDecorView()).toString(), Organizer.texts(explore.getWindow().getDecorView()).contains("Blue mural"));
		// the phone loses its connection: the aura's grid cell hears of it
		FixedViewGridCell cell = cell(explore.getWindow().getDecorView());
		// No broadcast has reached the cell yet, so it still holds the unknown bucket.
		assertEquals(ConnectivityBucket.CONNECTIVITY_BUCKET_UNKNOWN, bucket(cell));
		// The intent sets EXTRA_NO_CONNECTIVITY to true, a lost connection, after which the cell
		// should hold the down bucket.
		explore.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		Behind.await(() -> bucket(cell) == ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN);
		assertEquals(ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN, bucket(cell));

		explore.findViewById(R.id.rentatix_filter_featured).performClick();
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains("City walls"));
		assertTrue(Organizer.texts(explore.getWindow().getDecorView()).toString(), Organizer.texts(explore.getWindow().getDecorView()).contains("City walls"));

		explore.findViewById(R.id.rentatix_filter_viewed).performClick();
		String noViews = explore.getString(R.string.rentatix_explore_no_views);
		Behind.await(() -> Organizer.texts(explore.getWindow().getDecorView()).contains(noViews));
		assertTrue("nothing seen yet", Organizer.texts(explore.getWindow().getDecorView()).contains(noViews));
	}

	@Test
	public void aGridPictureTallerThanItsCellIsCutEquallyAtTopAndBottom() throws Exception {
		OrganizerTabActivity organizer = Organizer.open(0, AurasTab.class);
		Activity explore = Organizer.top(organizer);
		// The cell must exist and have its image set before its image view is drawn.
		Behind.await(() -> cell(explore.getWindow().getDecorView()) != null && cell(explore.getWindow().getDecorView()).isImageSet());
		View image = cell(explore.getWindow().getDecorView()).findViewById(R.id.rentatix_gridImage);
		Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		// the first draw starts the picture's fade-in; the second comes after it
		image.draw(new Canvas(shown));
		// Running the main looper two seconds on lets the fade-in end before the second draw.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		image.draw(new Canvas(shown));
		int x = image.getWidth() / 2;
		int h = image.getHeight();
		// centre crop: the picture's middle (red to blue) falls at the cell's middle
		assertEquals("the top part is one colour", shown.getPixel(x, h / 10), shown.getPixel(x, h * 4 / 10));
		assertEquals("the bottom part is one colour", shown.getPixel(x, h * 6 / 10), shown.getPixel(x, h * 9 / 10));
		assertTrue("the colour changes at the middle", shown.getPixel(x, h * 4 / 10) != shown.getPixel(x, h * 6 / 10));
	}

	// Searches depth first in child order and returns the first grid cell found, or null when the
	// tree has none; a view that is not a ViewGroup ends the loop at once.
	private static FixedViewGridCell cell(View view) {
		if (view instanceof FixedViewGridCell) {
			return (FixedViewGridCell) view;
		}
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
			Field field = FixedViewGridCell.class.getDeclaredField("connectivityBucket");
			field.setAccessible(true);
			return (ConnectivityBucket) field.get(cell);
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field becomes an AssertionError, so the test fails instead
			// of each caller declaring the reflective exception.
			throw new AssertionError(e);
		}
	}
}
