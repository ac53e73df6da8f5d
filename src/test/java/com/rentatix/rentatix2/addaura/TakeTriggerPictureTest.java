/*
 * Covers the trigger picture step: a camera frame, the capture, the upload that creates the world,
 * and the hand-off to PositionOverlayActivity. screenWithAFrame launches
 * TakeTriggerPictureActivity with an overlay read back through overlayFromServer. It pushes one
 * uniform frame into the camera's preview callback and waits for the assessment to pass. The tests
 * then click the take button and answer the autofocus callback, after which the positioning screen
 * is started. overlayFromServer is also used by the naming and positioning tests.
 */
package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.trackingar.CameraPreview2;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The trigger picture, from a camera frame through the crop to /world/add, and on to positioning. */
@RunWith(RobolectricTestRunner.class)
public class TakeTriggerPictureTest extends ServerTest {
	/** The overlay as the app reads it from the server, as OverlaysActivity hands it on. */
	static Overlay overlayFromServer(String id) throws Exception {
		// The server's JSON for the id is mapped with the app's own mapper, so the Overlay matches
		// what the app parses.
		return Behind.dataManager().getJsonMapper().readValue(ServerLook.get("/augmentation/get?id=" + id), Overlay.class);
	}

	/** The camera that CameraPreview2 opened. */
	static Camera camera() throws Exception {
		// mCamera is a private static field of CameraPreview2, which is why it is read by
		// reflection with a null instance.
		Field field = CameraPreview2.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(null);
	}

	/** The trigger screen for the overlay, once a grey camera frame passes the assessment. */
	private static TakeTriggerPictureActivity screenWithAFrame(String overlayId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeTriggerPictureActivity.class)
				.putExtra("selectedOverlay", overlayFromServer(overlayId));
		TakeTriggerPictureActivity activity = Robolectric.buildActivity(TakeTriggerPictureActivity.class, intent).setup().get();
		Tracker tracker = (Tracker) Behind.dataManager().getTracker();
		// A 4:2:0 preview frame takes one and a half bytes per pixel; a 640 by 480 frame, for
		// example, needs 460800 bytes.
		byte[] frame = new byte[tracker.getFrameWidth() * tracker.getFrameHeight() * 3 / 2];
		// The value 128 in every byte gives a flat grey frame.
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera()).invokePreviewCallback(frame);
		// The capture is only attempted once the view reports that the frame passes its
		// assessment.
		Behind.await(() -> activity.triggerView.isAssessmentPassing());
		return activity;
	}

	@Test
	public void aCapturedFrameIsCroppedUploadedAndTheWorldIdGoesOnToPositioning() throws Exception {
		Behind.preload();
		String overlayId = server.getStore().addOverlay(null, "Star", "image", null, null, null);
		TakeTriggerPictureActivity activity = screenWithAFrame(overlayId);
		Tracker tracker = (Tracker) Behind.dataManager().getTracker();

		activity.takePictureButton.performClick();
		// Answering autofocus with success lets the capture continue.
		shadowOf(camera()).invokeAutoFocusCallback(true, camera());
		ShadowActivity shadow = shadowOf(activity);
		// peek leaves the intent queued, so the get below still returns it.
		Behind.await(() -> shadow.peekNextStartedActivityForResult() != null);

		ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
		assertEquals(PositionOverlayActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1001, next.requestCode);
		AuraBeingCreated aura = next.intent.getParcelableExtra("auraBeingCreated");
		assertEquals(overlayId, aura.getOverlay().getUid());
		// The world id comes back in the aura's description field.
		String worldId = aura.getDescription();
		assertNotNull("the world id from /world/add", worldId);
		byte[] uploaded = ServerLook.bytes("/world/getTrainingImage?id=" + worldId);
		Bitmap picture = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
		// The crop region the crop view gave the tracker, turned upright.
		android.graphics.RectF crop = tracker.getCropRect();
		// The stored picture is a quarter turn of the crop: its width matches the crop's height
		// and its height the crop's width, within one pixel for rounding.
		assertEquals(Math.round(crop.height()), picture.getWidth(), 1);
		assertEquals(Math.round(crop.width()), picture.getHeight(), 1);
	}

	@Test
	public void aLocatedTriggerTakesThePhonesLastFixThoughItIsOld() throws Exception {
		Behind.preload();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.8566);
		fix.setLongitude(2.3522);
		fix.setAccuracy(10f);
		// The fix is ten minutes old, and the test expects the capture to go ahead with it anyway.
		fix.setTime(System.currentTimeMillis() - 10 * 60 * 1000);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		TakeTriggerPictureActivity activity = screenWithAFrame(server.getStore().addOverlay(null, "Star", "image", null, null, null));

		// The toggle is switched on before the capture, so the picture taken is a located one.
		activity.locationToggle.setChecked(true);
		activity.takePictureButton.performClick();
		shadowOf(camera()).invokeAutoFocusCallback(true, camera());
		ShadowActivity shadow = shadowOf(activity);
		Behind.await(() -> shadow.peekNextStartedActivityForResult() != null);
		assertNotNull("the located picture goes on to positioning", shadow.peekNextStartedActivityForResult());
	}
}
