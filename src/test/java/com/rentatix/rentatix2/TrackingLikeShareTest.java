/*
 * Sees a trigger on a fresh tracking screen, then checks two buttons against the content server
 * replacement. The like button must call the like endpoint once and end checked. The share button
 * opens dialog 20, whose email button fetches a channel share link and starts a send intent that
 * carries the link.
 */
package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.trackingar.TrackingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The aura seen is liked and its channel shared from the tracking screen's buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceDialogs.class)
public class TrackingLikeShareTest extends ServerTest {
	@Test
	public void theLikeButtonLikesTheAuraAndShareMailsTheChannelLink() throws Exception {
		TrackingScreen screen = new TrackingScreen(server);
		CustomTrackingActivity tracking = screen.open();
		screen.seeTrigger(tracking);
		Behind.await(() -> tracking.rateAuraButton.getVisibility() == View.VISIBLE);

		tracking.rateAuraButton.performClick();
		Behind.await(() -> tracking.rateAuraButton.isChecked());
		assertEquals(Integer.valueOf(1), server.getStore().calls.get("/aura/like"));
		assertTrue("liked", tracking.rateAuraButton.isChecked());

		tracking.shareButton.performClick();
		// Dialog 20 is reachable because ShadowDeviceDialogs' showDialog fills the same dialog
		// table that getDialogById reads.
		Dialog share = shadowOf(tracking).getDialogById(20);
		assertTrue(share.isShowing());
		share.findViewById(R.id.rentatix_shareEmailButton).performClick();
		// The share link call is counted only after a started activity appears, so the count is
		// read once the whole chain has run.
		Behind.await(() -> shadowOf(tracking).peekNextStartedActivity() != null);
		assertEquals(Integer.valueOf(1), server.getStore().calls.get("/channels/shareLink"));
		Intent mail = shadowOf(tracking).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("http://share.app.example/"));
	}
}
