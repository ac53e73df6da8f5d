/*
 * Builds CachedBitmapManager against the test server from ServerTest and reads its bitmap's width
 * to tell which image it holds: 64 means the bundled drawable, 1 the downloaded picture. One test
 * waits for the download, then makes a second manager with the same cache file name but a URL the
 * server refuses, so its width of 1 can only come from the file the first one saved. The other
 * test waits for the failed download's finish log line and checks that the bundled copy stays.
 */
package com.rentatix.skinned.marvel_ar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The help image: the bundled copy (64 x 96) first, replaced by the server's picture (1 x 1) once fetched. */
@RunWith(RobolectricTestRunner.class)
public class HelpImageCacheTest extends ServerTest {
	private static int width(CachedBitmapManager cbm) {
		Bitmap bitmap = cbm.getBitmap();
		// -1 stands for no bitmap yet, so polling the width while the download is pending never
		// throws.
		return bitmap == null ? -1 : bitmap.getWidth();
	}

	/** The download's handler logs its end after the success or failure callback has run. */
	private static boolean finished(String url) {
		return ShadowLog.getLogsForTag(CachedBitmapManager.CNAME).stream().anyMatch(log -> log.msg.equals("onFinish " + url));
	}

	@Test
	public void theDownloadReplacesTheBundledCopy() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CachedBitmapManager cbm = new CachedBitmapManager(app, server.baseUrl() + "/help/help_screen.png", "mimage.png", R.drawable.thehowto);
		assertEquals("the bundled copy until the download lands", 64, width(cbm));

		Behind.await(() -> width(cbm) == 1);
		assertEquals(1, width(cbm));
		assertEquals("the cached file is what the next start finds", 1,
				width(new CachedBitmapManager(app, server.baseUrl() + "/help/missing.png", "mimage.png", R.drawable.thehowto)));
	}

	@Test
	public void aFailedDownloadKeepsTheBundledCopy() throws Exception {
		CachedBitmapManager cbm = new CachedBitmapManager(RuntimeEnvironment.getApplication(), server.baseUrl() + "/help/missing.png",
				"mimage.png", R.drawable.thehowto);
		// On failure the width stays at 64, so there is no change to wait for; the finish log line
		// marks the moment both callbacks are done.
		Behind.await(() -> finished(server.baseUrl() + "/help/missing.png"));
		assertEquals("the server refused it", 1, Behind.calls(server, "/help/missing.png"));
		assertEquals(64, width(cbm));
	}
}
