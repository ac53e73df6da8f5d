/*
 * Drives PositionOverlayActivity's touch handling on a model overlay. The result is read back from
 * the app's Tracker as a flat array of four corners with three values each. swipe sends a down,
 * two moves and an up along one horizontal line; centre averages the corners' x and y. One test
 * checks that move mode shifts without changing shape and that rotate mode turns about the centre,
 * then that three of the four corners reach AddNameAndSelectChannelActivity. The other checks that
 * a cancelled drag leaves nothing behind for the next drag.
 */
package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Positioning the overlay on the tracker stand-in; the corners go on in AuraBeingCreated. */
@RunWith(RobolectricTestRunner.class)
public class PositionOverlayTest extends ServerTest {
	private static void swipe(View view, float fromX, float toX, float y) {
		long now = SystemClock.uptimeMillis();
		// All four events share one down time and are 10 ms apart; the midpoint move gives the
		// handler two steps rather than one.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** The centre of the four corners (x, y each third value). */
	private static double[] centre(double[] corners) {
		// x sits at indexes 0, 3, 6 and 9, and y at 1, 4, 7 and 10. For example, corners
		// (-0.5,-0.4), (0.5,-0.4), (0.5,0.4) and (-0.5,0.4) give (0, 0).
		return new double[] { (corners[0] + corners[3] + corners[6] + corners[9]) / 4, (corners[1] + corners[4] + corners[7] + corners[10]) / 4 };
	}

	@Test
	public void aModelIsMovedThenRotatedAndItsCornersGoOnToNaming() throws Exception {
		Behind.preload();
		// A modelagf overlay with data bytes, so the move and rotate controls show once that data
		// has loaded.
		String overlayId = server.getStore().addOverlay(null, "Robot", "modelagf", null, new byte[] { 7, 7, 7 }, null);
		String worldId = server.getStore().addWorld(null, "trigger", new byte[] { 1 }, null, null);
		AuraBeingCreated aura = new AuraBeingCreated(TakeTriggerPictureTest.overlayFromServer(overlayId));
		aura.setIndex(90);
		aura.setDescription(worldId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionOverlayActivity.class).putExtra("auraBeingCreated", aura);
		PositionOverlayActivity activity = Robolectric.buildActivity(PositionOverlayActivity.class, intent).setup().get();

		View move = activity.findViewById(R.id.rentatix_moveButton);
		View rotate = activity.findViewById(R.id.rentatix_rotateButton);
		// The move button turning visible marks the model as loaded; move mode is then already
		// selected.
		Behind.await(() -> move.getVisibility() == View.VISIBLE);
		assertEquals("the model's controls show once its data is loaded", View.VISIBLE, rotate.getVisibility());
		assertEquals(true, move.isSelected());
		Tracker tracker = (Tracker) Behind.dataManager().getTracker();
		View surface = activity.findViewById(R.id.rentatix_overlayPosSurface);

		// Move mode: a drag shifts the overlay, its shape stays.
		double[] start = tracker.getFixedAugmentationCornersScaled();
		swipe(surface, 50, 150, 200);
		double[] moved = tracker.getFixedAugmentationCornersScaled();
		assertNotEquals(centre(start)[0], centre(moved)[0], 1e-6);
		// start[3] minus start[0] is the x distance from corner 1 to corner 2; it is unchanged
		// after the drag, so the drag only translated.
		assertEquals(start[3] - start[0], moved[3] - moved[0], 1e-6);

		// Rotate mode: the same drag turns it about its centre.
		rotate.performClick();
		assertEquals(true, rotate.isSelected());
		swipe(surface, 50, 150, 200);
		double[] turned = tracker.getFixedAugmentationCornersScaled();
		// The rotate drag keeps the centre fixed but changes that same x distance.
		assertArrayEquals(centre(moved), centre(turned), 1e-6);
		assertNotEquals(moved[3] - moved[0], turned[3] - turned[0], 1e-6);

		activity.findViewById(R.id.rentatix_create_aura_button).performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddNameAndSelectChannelActivity.class.getName(), next.intent.getComponent().getClassName());
		AuraBeingCreated passed = next.intent.getParcelableExtra("auraBeingCreated");
		assertEquals(worldId, passed.getDescription());
		assertEquals(overlayId, passed.getOverlay().getUid());
		// Corners 1, 2 and 4 of the four (the third is dropped) as the tracker holds them.
		double[] expected = new double[9];
		// Indexes 0 to 5 are corners 1 and 2, and 9 to 11 are corner 4. Corner 3, at 6 to 8, is
		// left out, giving nine values.
		System.arraycopy(turned, 0, expected, 0, 6);
		System.arraycopy(turned, 9, expected, 6, 3);
		assertArrayEquals(expected, passed.getPosition(), 1e-9);
	}

	@Test
	public void aDragTheSystemCancelsLeavesTheNextDragItsOwnLength() throws Exception {
		Behind.preload();
		String overlayId = server.getStore().addOverlay(null, "Robot", "modelagf", null, new byte[] { 7, 7, 7 }, null);
		AuraBeingCreated aura = new AuraBeingCreated(TakeTriggerPictureTest.overlayFromServer(overlayId));
		aura.setIndex(90);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionOverlayActivity.class).putExtra("auraBeingCreated", aura);
		PositionOverlayActivity activity = Robolectric.buildActivity(PositionOverlayActivity.class, intent).setup().get();
		Behind.await(() -> activity.findViewById(R.id.rentatix_moveButton).getVisibility() == View.VISIBLE);
		Tracker tracker = (Tracker) Behind.dataManager().getTracker();
		View surface = activity.findViewById(R.id.rentatix_overlayPosSurface);
		double[] start = tracker.getFixedAugmentationCornersScaled();
		swipe(surface, 50, 150, 200);
		// step is how far the centre moves in x for one 100-pixel drag in move mode.
		double step = centre(tracker.getFixedAugmentationCornersScaled())[0] - centre(start)[0];

		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
		// ACTION_CANCEL ends the gesture with no up event.
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_CANCEL, 150, 200, 0));
		double[] cancelled = tracker.getFixedAugmentationCornersScaled();
		swipe(surface, 300, 400, 200);
		// The next 100-pixel drag starts at a different x and must move the centre by the same
		// step, so nothing from the cancelled gesture carries into it.
		assertEquals(step, centre(tracker.getFixedAugmentationCornersScaled())[0] - centre(cancelled)[0], 1e-6);
	}
}
