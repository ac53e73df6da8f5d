/*
 * Follows overlay creation from the add dialog of OverlaysActivity for a gallery picture, a
 * gallery video and a web video found by search. Robolectric records each started-for-result
 * intent instead of running it. startedFor takes the next such intent and checks its request code.
 * The test builds the target activity itself where needed and feeds its result back with
 * receiveResult. createOverlay names and saves in CreateOverlayActivity, and the stored
 * augmentation is then read from the server through ServerLook.
 */
package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.AugmentationType;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A new overlay from a gallery picture or a web video, uploaded and handed on to the trigger picture. */
@RunWith(RobolectricTestRunner.class)
public class NewOverlayTest extends ServerTest {
	/**
	 * Produces a solid-colour PNG of the given size, so the uploaded bytes can be decoded and
	 * their width and height compared.
	 */
	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 90, 40));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The overlays screen in my-overlays mode with the add dialog (plus button) open. */
	private OverlaysActivity openAddDialog() throws Exception {
		OverlaysActivity activity = Robolectric.buildActivity(OverlaysActivity.class, new Intent()).setup().get();
		// The filters and the first list both load asynchronously, so the tab switch waits for
		// both flags.
		Behind.await(() -> activity.filtersLoaded && !activity.loading);
		// Checking the device tab switches to my-overlays mode; OverlaysActivityTest asserts
		// OVERLAY_SELECT_MODE.MY after this same step.
		activity.deviceTabButton.setChecked(true);
		activity.findViewById(R.id.rentatix_overlays_plus_button).performClick();
		return activity;
	}

	/** Runs the started screen as the system would, and hands its result back to the overlays screen. */
	private static Intent startedFor(OverlaysActivity activity, int requestCode) {
		// Each call takes the next recorded intent off the queue, so successive calls see
		// successive screens; null means no screen was started.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull("a screen was started", started);
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	private static CreateOverlayActivity createOverlay(Intent intent, String name) throws Exception {
		// The activity is built from the intent OverlaysActivity started, so it gets exactly the
		// extras that screen gave it.
		CreateOverlayActivity create = Robolectric.buildActivity(CreateOverlayActivity.class, intent).setup().get();
		((EditText) create.findViewById(R.id.rentatix_overlayName)).setText(name);
		create.findViewById(R.id.rentatix_createOverlayBtn).performClick();
		// The upload runs asynchronously; a finished screen with RESULT_OK means the overlay was
		// created.
		Behind.await(create::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		return create;
	}

	@Test
	public void aGalleryPictureBecomesAnOverlayAndGoesOnToTheTriggerPicture() throws Exception {
		Behind.preload();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png(30, 20));
		}
		// The path is set before the provider is registered and before the pick result arrives, so
		// the query returns the file just written.
		GalleryProvider.picturePath = file.getPath();
		Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);

		OverlaysActivity activity = openAddDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_libraryButton).performClick();
		// Library followed by OK takes the picture route: ACTION_PICK on images with request code
		// 1. The video test presses cancel instead and gets videos with code 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_okButton).performClick();
		Intent pick = startedFor(activity, 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// The pick result carries GalleryProvider's uri, which the screen queries to learn the
		// file path.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.picture()));

		// Request code 6 opens CreateOverlayActivity for the picked file.
		Intent createIntent = startedFor(activity, 6);
		CreateOverlayActivity create = createOverlay(createIntent, "Holiday");
		Overlay made = shadowOf(create).getResultIntent().getParcelableExtra("Overlay");
		JSONObject stored = new JSONObject(ServerLook.get("/augmentation/get?id=" + made.getUid()));
		assertEquals("Holiday", stored.getString("name"));
		byte[] data = ServerLook.bytes("/augmentation/getAugData?augId=" + made.getUid());
		// Decoding the stored bytes shows the picture reached the server at its own 30 by 20 size.
		Bitmap uploaded = BitmapFactory.decodeByteArray(data, 0, data.length);
		assertEquals(30, uploaded.getWidth());
		assertEquals(20, uploaded.getHeight());

		// The create result goes back to the overlays screen, which offers to go on. Its OK starts
		// TakeTriggerPictureActivity with code 1001 and the overlay as "selectedOverlay".
		shadowOf(activity).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_okButton).performClick();
		Intent trigger = startedFor(activity, 1001);
		assertEquals(TakeTriggerPictureActivity.class.getName(), trigger.getComponent().getClassName());
		assertEquals(made.getUid(), ((Overlay) trigger.getParcelableExtra("selectedOverlay")).getUid());
	}

	@Test
	public void aGalleryVideoIsStoredAndListedAsAVideo() throws Exception {
		Behind.preload();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rain.mp4");
		// The 4096 bytes are not an image, so they are compared byte for byte with what the server
		// stored.
		byte[] video = new byte[4096];
		java.util.Arrays.fill(video, (byte) 7);
		java.nio.file.Files.write(file.toPath(), video);
		GalleryProvider.picturePath = file.getPath();
		Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);

		OverlaysActivity activity = openAddDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_libraryButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_cancelButton).performClick();
		Intent pick = startedFor(activity, 2);
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.picture()));
		Intent createIntent = startedFor(activity, 6);
		CreateOverlayActivity create = createOverlay(createIntent, "Rain on the window");
		Overlay made = shadowOf(create).getResultIntent().getParcelableExtra("Overlay");
		assertEquals("video", new JSONObject(ServerLook.get("/augmentation/get?id=" + made.getUid())).getString("augType"));
		assertArrayEquals(video, ServerLook.bytes("/augmentation/getAugData?augId=" + made.getUid()));

		// not now to the trigger picture: my overlays reloads and lists it as a video
		shadowOf(activity).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
		// Cancel in the follow-up dialog keeps the user on the screen, which reloads my overlays.
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_cancelButton).performClick();
		Behind.await(() -> activity.currentOverlays != null && activity.currentOverlays.size() == 1);
		assertEquals(AugmentationType.Video, activity.currentOverlays.get(0).getType());
		// The listed overlay's data url ends with the getAugData path for the new id.
		assertTrue("the listed overlay keeps its data's address", activity.currentOverlays.get(0).getAugDataUrl().endsWith("/augmentation/getAugData?augId=" + made.getUid()));
	}

	@Test
	public void aWebVideoFoundByTheSearchBecomesAnOverlay() throws Exception {
		Behind.preload();
		// The url is on the same host and port that ServerLook queries.
		String videoUrl = "http://127.0.0.1:8080/videos/v9-0/video_ep_128k.mp4";
		// Only this overlay carries a video url, and the search for "surf" is expected to list
		// this one alone.
		server.getStore().addOverlay(null, "Surf at dawn", "video", png(32, 24), null, videoUrl);
		server.getStore().addOverlay(null, "Cooking", "video", png(32, 24), null, null);

		OverlaysActivity activity = openAddDialog();
		// This button starts the search screen directly with request code 5, without the OK step.
		ShadowDialog.getLatestDialog().findViewById(R.id.rentatix_blinkxButton).performClick();
		Intent blinkxIntent = startedFor(activity, 5);
		BlinkxActivity blinkx = Robolectric.buildActivity(BlinkxActivity.class, blinkxIntent).setup().get();
		((EditText) blinkx.findViewById(R.id.rentatix_searchForBlinkxText)).setText("surf");
		blinkx.findViewById(R.id.rentatix_searchButton).performClick();
		Behind.await(() -> blinkx.getListAdapter() != null && blinkx.getListAdapter().getCount() == 1);
		assertEquals(1, blinkx.getListAdapter().getCount());
		ListView list = blinkx.getListView();
		// The click uses the adapter's own view for row 0, and selecting it finishes the search
		// screen at once with its result.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(blinkx.isFinishing());

		shadowOf(activity).receiveResult(blinkxIntent, shadowOf(blinkx).getResultCode(), shadowOf(blinkx).getResultIntent());
		Intent createIntent = startedFor(activity, 6);
		// The chosen video's url reaches CreateOverlayActivity as the "blinkxVideoUrl" extra.
		assertEquals(videoUrl, createIntent.getStringExtra("blinkxVideoUrl"));
		// The name is left empty; the stored name then comes from the video's own title.
		CreateOverlayActivity create = createOverlay(createIntent, "");
		Overlay made = shadowOf(create).getResultIntent().getParcelableExtra("Overlay");
		JSONObject stored = new JSONObject(ServerLook.get("/augmentation/get?id=" + made.getUid()));
		assertEquals("the video's own name", "Surf at dawn", stored.getString("name"));
		assertEquals(videoUrl, stored.getString("augDataUrl"));
		assertEquals("video", stored.getString("augType"));
	}
}
