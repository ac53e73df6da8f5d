/*
 * Opens the tracking screen through TrackingScreen against the test server, with the overlay
 * permission switched on, the web_overlay layout set on the launch intent and a page URL set on
 * WebOverlayView, then drives the overlay by hand. After each tap it checks which of the web frame
 * and the help image is visible, the label of the last EasyTracker hit and the ADInstrument tags.
 * It also checks which URLs the web view client keeps inside the view and which it hands to an
 * ACTION_VIEW intent.
 */
package com.rentatix.skinned.marvel_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.ralvonor.adinstrument.ADInstrument;
import com.rentatix.rentatix.RentatixCustomIntentFactory;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.trackingar.TrackingScreen;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web overlay that the launcher hands the library, on the tracking screen: its page, the
 * help and home buttons and the close X.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOverlayTest extends ServerTest {

	private static String lastLabel(Activity activity) {
		List<Map<String, String>> hits = EasyTracker.getInstance(activity).getHits();
		// Reads the newest hit only; with no hit sent, get(-1) throws IndexOutOfBoundsException,
		// so each call must follow a counted tap.
		return hits.get(hits.size() - 1).get(Fields.EVENT_LABEL);
	}

	@After
	public void noOverlay() {
		// These are static fields that outlive a test, so they are put back after each one and
		// later tests see no overlay.
		RentatixConfig.customOverlayScreen = false;
		RentatixConfig.defaultLogLevel = -1;
	}

	@Test
	public void helpAndHomeShowOneFrameAtATimeAndAreCounted() throws Exception {
		// the overlay permission, which a valid key grants; the launcher hands over its page and layout
		RentatixConfig.customOverlayScreen = true;
		Intent launch = Behind.launchIntent(RuntimeEnvironment.getApplication());
		RentatixCustomIntentFactory.setCustomOverlayResource(launch, R.layout.web_overlay);
		String page = "http://127.0.0.1:8080/help/index.html";
		// Set before the screen opens, since the overlay reads the URL when it is inflated.
		WebOverlayView.setURL(page);
		Activity activity = new TrackingScreen(server).open(launch);
		View home = activity.findViewById(R.id.btHome);
		assertTrue("the tracking screen shows the overlay's buttons", home != null && home.isShown() && activity.findViewById(R.id.btHelp).isShown());
		// The home button sits directly in the overlay view, so its parent is the overlay whose
		// frames are looked up next.
		WebOverlayView overlay = (WebOverlayView) home.getParent();
		View web = overlay.findViewById(R.id.webFrame);
		View help = overlay.findViewById(R.id.helpImageView);
		CustomWebView webView = overlay.findViewById(R.id.webViewHowTo);

		assertEquals("the page set before inflation loads", page, shadowOf(webView).getLastLoadedUrl());
		// Before the page finishes, neither the web frame nor the help image is visible.
		assertFalse(web.getVisibility() == View.VISIBLE || help.getVisibility() == View.VISIBLE);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The shadow web view only records the loaded URL and does not run its client's callbacks,
		// so the test calls the finish callback itself, as a finished load would.
		client.onPageFinished(webView, page);
		assertEquals("a loaded page shows its frame", View.VISIBLE, web.getVisibility());

		overlay.findViewById(R.id.btHelp).performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		assertEquals(View.INVISIBLE, web.getVisibility());
		assertEquals("help", lastLabel(activity));
		// Tapping the help image hides it without showing the web frame again.
		help.performClick();
		assertEquals("tapping the help image closes it", View.INVISIBLE, help.getVisibility());

		overlay.findViewById(R.id.btHelp).performClick();
		// Home is tapped while help is open, to check that it swaps the help image back for the
		// web frame.
		overlay.findViewById(R.id.btHome).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.INVISIBLE, help.getVisibility());
		assertEquals("home", lastLabel(activity));
		// The close X hides whichever frame is showing.
		overlay.findViewById(R.id.imageViewCloseX).performClick();
		assertFalse(web.getVisibility() == View.VISIBLE || help.getVisibility() == View.VISIBLE);

		String tags = ADInstrument.getInstance(activity).getLast20AsHTML();
		assertTrue(tags.contains("<td>HELP_PRESSED</td>"));
		assertTrue(tags.contains("<td>HOME_PRESSED</td>"));

		// A URL under the splash path returns false, so the web view loads it itself; any other
		// URL returns true and is handed to the next started activity as an ACTION_VIEW intent.
		assertFalse("the splash page stays in the overlay",
				client.shouldOverrideUrlLoading(webView, "http://brand.example/ar/app/splash/"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://brand.example/shop"));
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://brand.example/shop", viewer.getDataString());
	}
}
