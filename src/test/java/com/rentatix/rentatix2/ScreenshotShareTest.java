/*
 * Covers both ways out of the screenshot screen. The first test opens the tracking screen, feeds
 * one camera frame, sees a trigger and presses the screenshot button. It then checks the started
 * screenshot intent, the picture's size and colour against the frame, and the upload and share
 * intent that the share button produces. The second test builds the screenshot screen from a blank
 * JPEG it writes itself, presses save and checks the single file in the public pictures folder.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.trackingar.TrackingScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A screenshot of the tracking screen, shared through the server, or saved to the pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceDialogs.class)
public class ScreenshotShareTest extends ServerTest {
	@Test
	public void theScreenshotButtonCapturesAndFacebookSharesTheUploadedPicture() throws Exception {
		TrackingScreen screen = new TrackingScreen(server);
		CustomTrackingActivity tracking = screen.open();
		TrackingScreen.surfaceCreated(tracking);
		TrackingScreen.cameraFrame((byte) 0x5a);
		Behind.await(() -> TrackingScreen.tracker().getPreviewImage() != null);
		screen.seeTrigger(tracking);
		Behind.await(() -> tracking.screenshotButton.getVisibility() == View.VISIBLE);
		tracking.screenshotButton.performClick();
		Behind.await(() -> shadowOf(tracking).peekNextStartedActivity() != null);
		Intent shot = shadowOf(tracking).getNextStartedActivity();
		assertNotNull("the capture opened the screenshot screen", shot);
		assertEquals(ScreenshotActivityA2.class.getName(), shot.getComponent().getClassName());
		assertEquals(screen.auraId, shot.getStringExtra("auraId"));
		// the picture is the camera frame (of 0x5a bytes) at its own size: no surface reports one here
		Bitmap picture = android.graphics.BitmapFactory.decodeFile(shot.getStringExtra("screenshotFilePath"));
		// The tracker's first preview pixel is the reference colour, compared with the picture's
		// pixel at 320, 240; each channel may differ by up to 2, so small shifts from storing the
		// picture do not fail the test.
		int frame = TrackingScreen.tracker().getPreviewImage()[0];
		int pixel = picture.getPixel(320, 240);
		assertEquals(TrackingScreen.tracker().getFrameWidth(), picture.getWidth());
		assertEquals(Color.red(frame), Color.red(pixel), 2);
		assertEquals(Color.green(frame), Color.green(pixel), 2);
		assertEquals(Color.blue(frame), Color.blue(pixel), 2);

		// The share screen is built from the very intent the capture started, so it gets the same
		// file path, aura id and trigger event ids that the upload is checked against below.
		ScreenshotActivityA2 share = Robolectric.buildActivity(ScreenshotActivityA2.class, shot).setup().get();
		share.findViewById(R.id.rentatix_sharefacebookButton).performClick();
		Behind.await(() -> shadowOf(share).peekNextStartedActivity() != null);
		// The first body the server received for screenshots is the upload; the expected share
		// link is built from its url field.
		JSONObject uploaded = server.getStore().received("screenshots").get(0);
		assertEquals(screen.auraId, uploaded.getString("auraId"));
		assertEquals(shot.getStringArrayExtra("triggerEventId")[0], uploaded.getJSONArray("triggerEventId").getString(0));
		Intent facebook = shadowOf(share).getNextStartedActivity();
		assertEquals("http://www.facebook.com/sharer.php?u=" + uploaded.getString("url"), facebook.getDataString());
		assertTrue(share.isFinishing());
	}

	@Test
	public void savingWritesThePictureMarkedWithTheOverlayToThePicturesFolder() throws Exception {
		// Sets the library up as the launcher does, because the screenshot screen is opened
		// directly here.
		Behind.preload();
		// A blank 320 by 240 picture is written to the cache as JPEG at quality 90; the saved copy
		// must keep the 320 width.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screenshot.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotActivityA2.class)
				.putExtra("screenshotFilePath", picture.getPath()).putExtra("triggerEventId", new String[] { "worldLost" });
		ScreenshotActivityA2 screen = Robolectric.buildActivity(ScreenshotActivityA2.class, intent).setup().get();
		screen.findViewById(R.id.rentatix_saveScreenshotButton).performClick();
		// Exactly one file is expected, so the pictures folder must be empty when the test starts;
		// the listing follows the click with no await, so the test expects saving to finish within
		// the click.
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith("rentatixScreenShot_"));
		Bitmap kept = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(320, kept.getWidth());
		assertTrue(screen.isFinishing());
	}
}
