/*
 * Runs the create channel screen on its own, with isPublic false, filling in name and description
 * and clicking finish. One test follows the request to the server store and checks the owner, the
 * description, the privacy and a RESULT_OK finish. The other shows that an empty name stops at an
 * error dialog on the phone, with no /channels/create call.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

/** The create channel screen sends /channels/create and returns RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class CreateChannelTest extends ServerTest {
	private CreateChannelActivity activity;

	@Before
	public void setUp() throws Exception {
		Behind.preload();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateChannelActivity.class).putExtra("isPublic", false);
		activity = Robolectric.buildActivity(CreateChannelActivity.class, intent).setup().get();
	}

	/**
	 * Fills both fields, then clicks finish; each caller does its own waiting, since a refusal can
	 * come at once while success needs a server round trip.
	 */
	private void finishWith(String name, String description) {
		((EditText) activity.findViewById(R.id.rentatix_channel_name)).setText(name);
		((EditText) activity.findViewById(R.id.rentatix_channel_desc)).setText(description);
		activity.findViewById(R.id.rentatix_channel_add_finish_button).performClick();
	}

	@Test
	public void finishCreatesAPrivateChannelOwnedByTheUser() throws Exception {
		finishWith("Street art", "Walls in town");
		// Finishing is the screen's signal that the create call returned.
		Behind.await(activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		JSONObject created = server.getStore().channelNamed("Street art");
		assertEquals("Walls in town", created.getString("description"));
		// "private" follows from the isPublic false extra passed in setUp.
		assertEquals("private", created.getString("privacy"));
		assertEquals(Behind.dataManager().getSessionManager().getUserName(), created.getString("ownerName"));
	}

	@Test
	public void anEmptyNameIsRefusedOnThePhone() throws Exception {
		finishWith("", "no name");
		Behind.await(() -> true);

		assertFalse(activity.isFinishing());
		// The dialog id is the error's string resource, which ties the dialog shown to the
		// missing-title message.
		assertEquals(R.string.rentatix_channelNoTitleError, (int) shadowOf(activity).getLastShownDialogId());
		// A call count of zero shows the refusal happened before any request was sent.
		assertEquals(0, Behind.calls(server, "/channels/create"));
	}
}
