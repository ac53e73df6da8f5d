/*
 * Opens WebActivity with a link, an aura id and a link id in its intent. It checks the first load
 * and its headers, following a link, the back and forward buttons, closing, and the usage event
 * the test server receives. The page engine is a ShadowWebView, so the test pushes history entries
 * and fires WebViewClient callbacks itself in place of real page loads.
 */
package com.rentatix.rentatix.trackingar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser loads the link, follows links in the page, goes back and forward, closes. */
@RunWith(RobolectricTestRunner.class)
public class TrackingBrowserTest extends ServerTest {
	@Before
	public void setUp() throws Exception {
		Behind.preload();
	}

	private ActivityController<WebActivity> browse(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("webUrl", url).putExtra("auraId", "a1").putExtra("linkId", "l1");
		// setup() takes the activity through create, start and resume, so the first URL has been
		// loaded when the controller comes back.
		return Robolectric.buildActivity(WebActivity.class, intent).setup();
	}

	@Test
	public void theBrowserLoadsTheLinkFollowsPageLinksNavigatesAndCloses() throws Exception {
		ActivityController<WebActivity> controller = browse("http://shop.example.com/offer");
		WebActivity web = controller.get();
		ShadowWebView page = shadowOf(web.webView);
		assertEquals("http://shop.example.com/offer", page.getLastLoadedUrl());
		assertTrue(page.getLastAdditionalHttpHeaders().containsKey("Accept-Language"));
		// Only the length of the user-track header, 40 characters, is checked, not its value.
		assertEquals("a signed-on user is tracked by a 40-digit hash", 40,
				page.getLastAdditionalHttpHeaders().get("X-RENTATIX-USER-TRACK-ID").length());

		View back = web.findViewById(R.id.rentatix_web_topbar_back);
		View forward = web.findViewById(R.id.rentatix_web_topbar_forward);
		// With no history yet, back is disabled.
		assertFalse(back.isEnabled());
		// the page engine's history, as the WebView keeps it while pages load
		page.pushEntryToHistory("http://shop.example.com/offer");
		page.performSuccessfulPageLoadClientCallbacks();
		// A link tapped in the page goes through shouldOverrideUrlLoading. The test then pushes
		// the new entry and idles the looper so the activity's load and button updates run.
		page.getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://shop.example.com/next");
		page.pushEntryToHistory("http://shop.example.com/next");
		ShadowLooper.idleMainLooper();
		assertEquals("http://shop.example.com/next", page.getLastLoadedUrl());
		assertTrue("back is offered once there is history", back.isEnabled());
		assertFalse(forward.isEnabled());
		back.performClick();
		// This callback is fired by hand after going back, because the shadow loads no pages.
		// Forward is expected to be enabled only after it.
		page.getWebViewClient().onPageFinished(web.webView, "http://shop.example.com/offer");
		assertEquals(1, page.getGoBackInvocations());
		assertTrue("forward is offered after going back", forward.isEnabled());
		forward.performClick();
		assertEquals(1, page.getGoForwardInvocations());

		web.findViewById(R.id.rentatix_web_topbar_done).performClick();
		assertTrue(web.isFinishing());
		controller.pause();
		// The usage event is checked after pause, and the test waits until the server has received
		// it.
		Behind.await(() -> !server.getStore().received("usage").isEmpty());
		JSONObject followed = server.getStore().received("usage").get(0);
		// Event 1004 carries the page reached by following the link, next, rather than the offer
		// first opened, plus the aura id from the intent.
		assertEquals("1004", followed.optString("eventType"));
		assertEquals("http://shop.example.com/next", followed.getJSONObject("eventData").getString("toURL"));
		assertEquals("a1", followed.getJSONObject("eventData").getString("auraId"));
	}
}
