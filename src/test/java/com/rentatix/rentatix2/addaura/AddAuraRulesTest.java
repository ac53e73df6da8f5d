/*
 * Tests the rules behind adding an aura, with the content server replacement started around each
 * test. AuraBeingCreated needs an overlay, a description, a name and a position of 9 or 12 values,
 * and a parcel round trip keeps nine of twelve values. The crop controller keeps its rectangle
 * centred and within limits; a refused drag leaves both it and the tracker's crop unchanged. The
 * upload refuses a region outside the frame, and the capture stops on a red assessment or an
 * unreachable server.
 */
package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.data.CroppedPhotoUpload;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.TrainingAssessmentStatus;
import com.rentatix.rentatix2.Behind;
import com.rentatix.server.ContentServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the add-an-aura screens rest on: the aura's checks and position, the crop, the capture's refusals. */
@RunWith(RobolectricTestRunner.class)
public class AddAuraRulesTest {
	/**
	 * The class keeps its own server field instead of extending ServerTest, so a test may stop the
	 * server early and null it; tearDown then skips it.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = Behind.startServer();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Turns validate into a number: 0 when the aura passes, otherwise the string resource id
	 * carried by the refusal, so each rule takes one assertEquals.
	 */
	private static int refusal(AuraBeingCreated aura) {
		try {
			aura.validate();
			return 0;
		} catch (RentatixNumberedException e) {
			return e.getResourceId();
		}
	}

	@Test
	public void anAuraNeedsItsOverlayTriggerPositionAndNameAndKeepsThreeCornersThroughAParcel() {
		Overlay overlay = new Overlay("o1", "1-a", 1, null, null, false, false, false);
		AuraBeingCreated aura = new AuraBeingCreated(overlay);
		aura.setName("Poster");
		aura.setPosition(new double[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 });
		assertEquals("no trigger yet", R.string.rentatix_aura_validate_failed_error, refusal(aura));
		aura.setDescription("w1");
		assertEquals(0, refusal(aura));
		aura.setName("");
		assertEquals(R.string.rentatix_no_name_error, refusal(aura));
		aura.setName("Poster");
		// An aura from a null overlay is refused with the same resource id as a missing
		// description, so the id alone does not tell these cases apart.
		assertEquals(R.string.rentatix_aura_validate_failed_error, refusal(new AuraBeingCreated((Overlay) null)));
		AuraBeingCreated unplaced = new AuraBeingCreated(overlay);
		unplaced.setDescription("w1");
		unplaced.setName("Poster");
		assertEquals(R.string.rentatix_aura_validate_failed_error, refusal(unplaced));
		try {
			aura.setPosition(new double[6]);
			fail("a position is 9 or 12 values");
		} catch (IllegalArgumentException expected) {
		}

		aura.setIndex(90);
		aura.setChannelId("c7");
		Parcel parcel = Parcel.obtain();
		aura.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		AuraBeingCreated copy = AuraBeingCreated.CREATOR.createFromParcel(parcel);
		// Of the twelve position values 0 to 11, the copy keeps 0 to 5 and 9 to 11: of four
		// three-value corners, the third (6, 7, 8) is dropped.
		assertArrayEquals(new double[] { 0, 1, 2, 3, 4, 5, 9, 10, 11 }, copy.getPosition(), 0);
		assertEquals("w1", copy.getDescription());
		assertEquals("c7", copy.getChannelId());
		assertEquals(90, copy.getIndex());
		assertEquals("o1", copy.getOverlay().getUid());
		copy.setPrivacy(ChannelPrivacy.PUBLIC);
		assertEquals("a privacy change drops the channel", null, copy.getChannelId());
	}

	/**
	 * A single-step drag: down at the start point, then one move and an up at the end point, 10 ms
	 * apart; the last argument 0 is the meta state, meaning no modifier keys.
	 */
	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/**
	 * Preloads the library, adds an overlay named Star on the server and opens the trigger picture
	 * screen with it as the selected overlay.
	 */
	private TakeTriggerPictureActivity triggerScreen() throws Exception {
		Behind.preload();
		String overlayId = server.getStore().addOverlay(null, "Star", "image", null, null, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeTriggerPictureActivity.class)
				.putExtra("selectedOverlay", TakeTriggerPictureTest.overlayFromServer(overlayId));
		return Robolectric.buildActivity(TakeTriggerPictureActivity.class, intent).setup().get();
	}

	@Test
	public void theCropStaysCentredWithinItsMarginsAndAtLeastAQuarterOfTheViewAndInsideTheFrame() throws Exception {
		TakeTriggerPictureActivity activity = triggerScreen();
		Tracker tracker = (Tracker) Behind.dataManager().getTracker();
		View cropView = activity.findViewById(R.id.rentatix_crop_view);
		// The controller is read by reflection from the view's private cropHandle field, so
		// renaming that field breaks this test.
		Field field = A2CropView.class.getDeclaredField("cropHandle");
		field.setAccessible(true);
		CropController crop = (CropController) field.get(cropView);
		RectF start = new RectF(crop.getCropRect());
		RectF frame = new RectF(0, 0, tracker.getFrameWidth(), tracker.getFrameHeight());
		assertTrue("the tracker's crop " + tracker.getCropRect() + " lies in the frame", frame.contains(tracker.getCropRect()));

		// The bottom right corner pulled in: the opposite corner follows, the centre stays.
		drag(cropView, start.right, start.bottom, start.right - 20, start.bottom - 30);
		RectF smaller = new RectF(crop.getCropRect());
		// Worked through: pulling the corner 20 left and 30 up moves left by 20 and top by 30, so
		// width and height each shrink by twice the pull and the centre stays put.
		assertEquals(start.left + 20, smaller.left, 0.01);
		assertEquals(start.top + 30, smaller.top, 0.01);
		assertEquals(start.centerX(), smaller.centerX(), 0.01);
		assertEquals(start.centerY(), smaller.centerY(), 0.01);
		RectF trackerCrop = tracker.getCropRect();
		assertTrue(frame.contains(trackerCrop));

		// Too small, or past the margins: refused, the last crop stays (also at the tracker).
		drag(cropView, smaller.right, smaller.bottom, smaller.centerX() + 5, smaller.centerY() + 5);
		// The next drag ends 40 past the view's right edge; RectF equality compares all four
		// coordinates, so the crop must be exactly unchanged.
		assertEquals(smaller, crop.getCropRect());
		drag(cropView, smaller.right, smaller.bottom, cropView.getWidth() + 40, smaller.bottom);
		assertEquals(smaller, crop.getCropRect());
		assertEquals(trackerCrop, tracker.getCropRect());

		// A crop region that leaves the frame is refused by the upload.
		int[] pixels = new int[tracker.getFrameWidth() * tracker.getFrameHeight()];
		try {
			// The rectangle's bottom lies one row below the frame, and that alone makes the upload
			// refuse it here.
			new CroppedPhotoUpload(pixels, 90, new Rect(0, 0, tracker.getFrameWidth(), tracker.getFrameHeight() + 1));
			fail("a crop below the frame");
		} catch (RentatixNumberedException e) {
			assertEquals(R.string.rentatix_auraWorldCropFailed, e.getResourceId());
		}
	}

	@Test
	public void aRedAssessmentOrAFailedUploadTakesNoPictureOn() throws Exception {
		TakeTriggerPictureActivity activity = triggerScreen();
		// With a red assessment in place, once autofocus reports success, dialog 101 is shown, the
		// button becomes clickable again and busy is cleared.
		activity.triggerView.onAssessmentStatus(TrainingAssessmentStatus.kTrainingRed);
		activity.takePictureButton.performClick();
		shadowOf(TakeTriggerPictureTest.camera()).invokeAutoFocusCallback(true, TakeTriggerPictureTest.camera());
		assertEquals(101L, (long) shadowOf(activity).getLastShownDialogId());
		assertTrue("capture can be tried again", activity.takePictureButton.isClickable());
		assertFalse(activity.busy);

		activity.triggerView.onAssessmentStatus(TrainingAssessmentStatus.kTrainingGreen);
		Tracker tracker = (Tracker) Behind.dataManager().getTracker();
		// A full preview frame is delivered first, sized at 1.5 bytes per pixel as in the camera's
		// default NV21 preview format, e.g. 460800 bytes for 640 by 480.
		shadowOf(TakeTriggerPictureTest.camera()).invokePreviewCallback(new byte[tracker.getFrameWidth() * tracker.getFrameHeight() * 3 / 2]);
		// Stopping the server makes the upload fail, and nulling the field keeps tearDown from
		// stopping it a second time.
		server.stop();
		server = null;
		activity.takePictureButton.performClick();
		shadowOf(TakeTriggerPictureTest.camera()).invokeAutoFocusCallback(true, TakeTriggerPictureTest.camera());
		Behind.await(() -> shadowOf(activity).getLastShownDialogId() == R.string.rentatix_networkError);
		assertEquals((long) R.string.rentatix_networkError, (long) shadowOf(activity).getLastShownDialogId());
		assertEquals(null, activity.triggerAction);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
