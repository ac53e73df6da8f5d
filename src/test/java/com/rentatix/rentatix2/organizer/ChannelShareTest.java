/*
 * Checks channel info's share. After the share button opens a chooser dialog and its e-mail button
 * is clicked, the app asks the server for a share link once and starts an ACTION_SEND intent whose
 * text holds that link. GroupDialogs takes the place of ShadowGroupChild.Group in the shadow list,
 * so dialogs shown by an activity group really appear and ShadowDialog.getLatestDialog can return
 * the chooser.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ShadowDeviceDialogs;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Channel info's share link: the e-mail share asks /channels/shareLink and starts a share intent with the link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSandboxAuthority.class, ShadowGroupChild.class, ChannelShareTest.GroupDialogs.class, ShadowGroupChild.Tabs.class })
public class ChannelShareTest extends ServerTest {
	// Id of the channel seeded in setUp, which the test uses to open channel info.
	private String channel;

	/** Activity groups (channel info) as ShadowGroupChild.Group, with showDialog as on a device (ShadowDeviceDialogs). */
	@Implements(ActivityGroup.class)
	public static class GroupDialogs extends ShadowGroupChild.Group {
		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			// Hands the real activity to ShadowDeviceDialogs so the dialog is built and shown,
			// which the test needs before it can click inside it.
			return ShadowDeviceDialogs.show(this, realActivity, id, args);
		}
	}

	@Before
	public void setUp() throws Exception {
		server.getStore().addUser("maker", "secret77", null, false);
		channel = server.getStore().addChannel("maker", "Bridges", "Old bridges", "public");
		OrganizerSeed.startAndSync(server);
	}

	@Test
	public void theEmailShareSendsTheServersShareLink() throws Exception {
		OrganizerTabActivity organizer = Organizer.open(500, MeTab.class);
		Bundle extras = new Bundle();
		extras.putString("channelUID", channel);
		Organizer.group(organizer).startTab(ChannelInfoActivity.class, extras);
		ChannelInfoActivity info = (ChannelInfoActivity) Organizer.top(organizer);
		Behind.await(() -> info.channel != null);

		info.findViewById(R.id.channel_info_share).performClick();
		// The latest dialog is taken right after the click, so this relies on the click showing
		// the chooser at once.
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.rentatix_shareEmailButton).performClick();
		// shareLinkAction returning to null marks the link request as handled; waiting on the call
		// count alone could check for the intent too early.
		Behind.await(() -> Behind.calls(server, "/channels/shareLink") > 0 && info.shareLinkAction == null);

		assertEquals(1, Behind.calls(server, "/channels/shareLink"));
		// getNextStartedActivity takes the intent off the application's queue of started
		// activities, so a second call would return the next one.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("a share intent started", share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.app.example/"));
	}
}
