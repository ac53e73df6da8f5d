/*
 * Checks OverlaysActivity's listing, filtering and deleting against the server replacement. Each
 * test first stores overlays through the Store, then builds the activity. It waits with
 * Behind.await until currentOverlays reaches the expected size, because every load is
 * asynchronous. The Store's calls map counts requests per path, showing which endpoints were hit
 * and how often. Checking deviceTabButton switches to the session user's own overlays, and the
 * edit toggle exposes the delete buttons that deleteButtonOf finds.
 */
package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.ServerTest;
import com.rentatix.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The overlay library, my overlays and delete, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OverlaysActivityTest extends ServerTest {
	@Test
	public void theLibraryShowsTheServersOverlays() throws Exception {
		// Both overlays are stored before launch so the first search returns them; the test
		// expects them listed in the order they were added.
		server.getStore().addOverlay(null, "Red balloon", "image", null, null, null);
		server.getStore().addOverlay(null, "Blue kite", "image", null, null, null);
		Behind.preload();
		ActivityController<OverlaysActivity> controller = Robolectric.buildActivity(OverlaysActivity.class, new Intent()).setup();
		OverlaysActivity activity = controller.get();
		Behind.await(() -> activity.currentOverlays != null && activity.currentOverlays.size() == 2);
		assertEquals(2, activity.currentOverlays.size());
		assertEquals("Red balloon", activity.currentOverlays.get(0).getTitle());
		assertEquals(View.VISIBLE, activity.overlayGrid.getVisibility());
		// calls holds /augmentation/search, so the list came from the search endpoint.
		assertTrue(server.getStore().calls.containsKey("/augmentation/search"));
	}

	@Test
	public void theFiltersShowForTheTypesHeldAndFilterByThem() throws Exception {
		server.getStore().addOverlay(null, "Red balloon", "image", null, null, null);
		server.getStore().addOverlay(null, "Dancer", "animation", null, null, null);
		Behind.preload();
		OverlaysActivity activity = Robolectric.buildActivity(OverlaysActivity.class, new Intent()).setup().get();
		Behind.await(() -> activity.currentOverlays != null && activity.currentOverlays.size() == 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rentatix_filter_image).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rentatix_filter_Animation).getVisibility());
		// A filter shows only for a type that has stored overlays; with no 3d overlay, its filter
		// is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.rentatix_filter_3d).getVisibility());

		((ToggleButton) activity.findViewById(R.id.rentatix_filter_Animation)).setChecked(true);
		Behind.await(() -> activity.currentOverlays != null && activity.currentOverlays.size() == 1);
		assertEquals("Dancer", activity.currentOverlays.get(0).getTitle());
	}

	/** The delete button of the grid cell at a position, as the edit toggle shows it. */
	private static Button deleteButtonOf(OverlaysActivity activity, int position) {
		// The adapter builds a fresh cell for the position. Only its direct children are scanned,
		// for a Button whose text equals the delete string.
		ViewGroup cell = (ViewGroup) activity.overlayGrid.getAdapter().getView(position, null, activity.overlayGrid);
		String delete = activity.getString(R.string.rentatix_delete);
		for (int i = 0; i < cell.getChildCount(); i++) {
			View child = cell.getChildAt(i);
			if (child instanceof Button && delete.contentEquals(((Button) child).getText())) {
				return (Button) child;
			}
		}
		// Reached when the cell holds no such button, for example when the edit toggle is off.
		throw new AssertionError("no delete button in the cell");
	}

	@Test
	public void myOverlaysDeletesAnUnusedOverlayButAsksFirstForOneThatAurasUse() throws Exception {
		Behind.preload();
		String me = Behind.dataManager().getSessionManager().getUserName();
		Store store = server.getStore();
		String used = store.addOverlay(me, "Used one", "image", null, null, null);
		String spare = store.addOverlay(me, "Spare one", "image", null, null, null);
		// This overlay has no owner, so it counts in the library's three but not in my overlays'
		// two.
		store.addOverlay(null, "Not mine", "image", null, null, null);
		String world = store.addWorld(me, "trigger", new byte[] { 1, 2, 3 }, null, null);
		String channel = store.addChannel(me, "My channel", "", "public");
		// The aura uses the first overlay, which makes deleting that overlay ask for confirmation.
		store.addAura(me, channel, world, used, "Poster aura");

		OverlaysActivity activity = Robolectric.buildActivity(OverlaysActivity.class, new Intent()).setup().get();
		Behind.await(() -> activity.currentOverlays != null && activity.currentOverlays.size() == 3);
		activity.deviceTabButton.setChecked(true);
		Behind.await(() -> activity.currentOverlays != null && activity.currentOverlays.size() == 2);
		assertEquals(OverlaysActivity.OVERLAY_SELECT_MODE.MY, activity.getSelectMode());
		assertEquals("Used one", activity.currentOverlays.get(0).getTitle());
		ToggleButton edit = (ToggleButton) activity.findViewById(R.id.rentatix_overlays_edit_button);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setChecked(true);

		// The spare overlay goes at once.
		deleteButtonOf(activity, 1).performClick();
		// Row 1 is "Spare one"; no aura uses it, so OK leads straight to one remove call.
		activity.optionsDialog.findViewById(R.id.rentatix_okButton).performClick();
		Behind.await(() -> server.getStore().calls.containsKey("/augmentation/remove")
				&& activity.currentOverlays != null && activity.currentOverlays.size() == 1);
		assertEquals(1, activity.currentOverlays.size());
		// ServerLook answers null on any non-200 status, so null here means the overlay is gone.
		assertNull("removed on the server", ServerLook.get("/augmentation/get?id=" + spare));

		// The used one is kept, and the user is asked about the aura that uses it.
		deleteButtonOf(activity, 0).performClick();
		ButtonDialog confirmUsed = activity.optionsDialog;
		confirmUsed.findViewById(R.id.rentatix_okButton).performClick();
		// The test waits for a different optionsDialog instance that is showing: the question
		// naming the aura.
		Behind.await(() -> activity.optionsDialog != confirmUsed && activity.optionsDialog.isShowing());
		TextView message = (TextView) activity.optionsDialog.findViewById(R.id.rentatix_errorMessage);
		assertTrue(message.getText().toString(), message.getText().toString().contains("Poster aura"));
		// The count is still 1, so the used overlay has not been removed yet.
		assertEquals(Integer.valueOf(1), server.getStore().calls.get("/augmentation/remove"));
		assertNotNull(ServerLook.get("/augmentation/get?id=" + used));

		// Confirming deletes the aura, then the overlay.
		activity.optionsDialog.findViewById(R.id.rentatix_okButton).performClick();
		// Confirming deletes the aura first and then the overlay, bringing the remove count to 2
		// and leaving the list empty.
		Behind.await(() -> server.getStore().calls.get("/augmentation/remove") == 2 && activity.currentOverlays != null
				&& activity.currentOverlays.isEmpty());
		assertTrue(server.getStore().calls.containsKey("/aura/delete"));
		assertNull(ServerLook.get("/augmentation/get?id=" + used));
	}

	@Test
	public void myOverlaysListsEachOfMoreThanAPageOnce() throws Exception {
		Behind.preload();
		String me = Behind.dataManager().getSessionManager().getUserName();
		// Twenty-five own overlays are listed across more than one page; the test checks that each
		// appears exactly once.
		for (int i = 0; i < 25; i++) {
			server.getStore().addOverlay(me, "Mine " + i, "image", null, null, null);
		}
		server.getStore().addOverlay(null, "Not mine", "image", null, null, null);

		OverlaysActivity activity = Robolectric.buildActivity(OverlaysActivity.class, new Intent()).setup().get();
		Behind.await(() -> activity.currentOverlays != null && !activity.currentOverlays.isEmpty());
		activity.deviceTabButton.setChecked(true);
		Behind.await(() -> activity.currentOverlays != null && activity.currentOverlays.size() >= 25
				&& activity.currentOverlays.stream().allMatch(overlay -> overlay.getTitle().startsWith("Mine")));
		// Both the distinct id count and the size equal 25, so no overlay is repeated and none is
		// missing.
		assertEquals(25, activity.currentOverlays.stream().map(overlay -> overlay.getUid()).distinct().count());
		assertEquals(25, activity.currentOverlays.size());
	}
}
