/*
 * Checks what tapping an aura does for three kinds of tap action added to the server store: an
 * info pane link, an sms: link, and the app's own channel share link. tapAuraWith adds the action,
 * opens the tracking screen, waits until the trigger is seen, and performs one single tap.
 * ShadowDeviceDialogs is installed as a shadow for every test here.
 */
package com.rentatix.rentatix.trackingar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.ChannelLinkBuilder;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ShadowDeviceDialogs;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The call-to-action of a tapped aura: info pane, SMS, shared channel link, web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceDialogs.class)
public class TrackingLinksTest extends ServerTest {
	private TrackingScreen screen;

	@Before
	public void setUp() throws Exception {
		// A new TrackingScreen per test seeds the server with its own channel, world, overlay and
		// aura.
		screen = new TrackingScreen(server);
	}

	private MainActivity tapAuraWith(String type, String value) throws Exception {
		// The action is added before open() runs the sync, so the aura handed to the tracker
		// already has it.
		server.getStore().addAction(screen.auraId, "tap", type, value);
		MainActivity activity = screen.open();
		screen.seeTrigger(activity);
		TrackingScreen.singleTap(activity);
		return activity;
	}

	@Test
	public void anInfoPaneLinkOpensTheDrawerUntilDismissed() throws Exception {
		MainActivity activity = tapAuraWith("infopane", "http://shop.example.com/info");
		// An info pane link stays in the app. The state becomes NON_TRACKING_INFO_PANE, the
		// dismiss button shows, and no activity is started.
		Behind.await(() -> activity.trackingState == TrackingState.NON_TRACKING_INFO_PANE);
		assertEquals(TrackingState.NON_TRACKING_INFO_PANE, activity.trackingState);
		View dismiss = activity.findViewById(R.id.rentatix_dismissInfoButton);
		assertEquals(View.VISIBLE, dismiss.getVisibility());
		assertEquals(screen.auraId, activity.popupView.getAuraId());
		assertNull("the link opens in the pane, not in a browser", shadowOf(activity).getNextStartedActivity());

		dismiss.performClick();
		// Dismissing goes back to DETECTING and hides the button again.
		Behind.await(() -> activity.trackingState == TrackingState.DETECTING);
		assertEquals(TrackingState.DETECTING, activity.trackingState);
		assertEquals(View.GONE, dismiss.getVisibility());
	}

	@Test
	public void anSmsLinkStartsTheMessageAppWithRecipientAndBody() throws Exception {
		MainActivity activity = tapAuraWith("url", "sms:+4420123?body=Hello%20there");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The sms: link becomes an smsto: intent. The recipient stays in the data, and the
		// URL-decoded body, "Hello there", moves to the sms_body extra.
		assertEquals("smsto:+4420123", sms.getDataString());
		assertEquals("Hello there", sms.getStringExtra("sms_body"));
	}

	@Test
	public void aSharedChannelLinkSubscribesInTheApp() throws Exception {
		String channel = server.getStore().addChannel(null, "Shared", "", "public");
		Application app = RuntimeEnvironment.getApplication();
		// The link uses the app's own share scheme and host, so the tap is expected to be handled
		// in the app, not by starting a browser.
		String link = new ChannelLinkBuilder(app.getString(R.string.rentatix_share_link_scheme),
				app.getString(R.string.rentatix_share_link_host)).buildSubscribeUrl(channel).toString();
		MainActivity activity = tapAuraWith("url", link);
		// The toast marks the point where the subscription has finished. The test then checks that
		// the server got a /channels/subscriptions call.
		Behind.await(() -> ShadowToast.getLatestToast() != null);
		assertNull("handled in the app", shadowOf(activity).getNextStartedActivity());
		assertTrue(server.getStore().calls.toString(), server.getStore().calls.containsKey("/channels/subscriptions"));
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rentatix_toast_text);
		// The toast quotes the channel name stored on the server, "Shared".
		assertEquals("You are now following the channel \"Shared\".", toast.getText().toString());
	}
}
