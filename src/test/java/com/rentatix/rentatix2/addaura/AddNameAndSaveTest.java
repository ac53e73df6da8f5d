/*
 * Drives the naming step of aura creation against the server replacement that ServerTest provides.
 * positionedAura builds the AuraBeingCreated the screen expects: a stored overlay, a world id
 * carried in the description field, and a corner array. screen then launches
 * AddNameAndSelectChannelActivity with that aura as the "auraBeingCreated" extra. Each test
 * preloads Behind and waits for channelsById before working the name field and the finish button.
 * It checks the outcome on the activity and also reads the server directly through ServerLook.
 */
package com.rentatix.rentatix2.addaura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Tracker;
import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Name, channel and save; the new aura comes back with the sync. */
@RunWith(RobolectricTestRunner.class)
public class AddNameAndSaveTest extends ServerTest {
	/** The aura as PositionOverlayActivity hands it on: overlay, world id, orientation and corners. */
	private AuraBeingCreated positionedAura(String worldId) throws Exception {
		// The overlay is stored first so that overlayFromServer can read it back in the same shape
		// the app parses.
		String overlayId = server.getStore().addOverlay(null, "Star", "image", null, null, null);
		AuraBeingCreated aura = new AuraBeingCreated(TakeTriggerPictureTest.overlayFromServer(overlayId));
		aura.setIndex(90);
		// The world id travels in the description field; TakeTriggerPictureTest reads it back the
		// same way, through getDescription.
		aura.setDescription(worldId);
		// Twelve values make four corners of x, y and z: (-0.5,-0.4), (0.5,-0.4), (0.5,0.4) and
		// (-0.5,0.4), all at z 0. That is a rectangle 1 wide and 0.8 tall, centred on the origin.
		aura.setPosition(new double[] { -0.5, -0.4, 0, 0.5, -0.4, 0, 0.5, 0.4, 0, -0.5, 0.4, 0 });
		return aura;
	}

	private AddNameAndSelectChannelActivity screen(AuraBeingCreated aura) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNameAndSelectChannelActivity.class)
				.putExtra("auraBeingCreated", aura);
		// setup runs create, start and resume, so the layout exists before findViewById is called
		// on it.
		return Robolectric.buildActivity(AddNameAndSelectChannelActivity.class, intent).setup().get();
	}

	@Test
	public void aNamedPrivateAuraIsSavedInTheDefaultChannelAndArrivesWithTheSync() throws Exception {
		Behind.preload();
		String me = Behind.dataManager().getSessionManager().getUserName();
		// The world is stored under the session user, so /aura/add can link to it; the other test
		// passes an id the store does not hold.
		String worldId = server.getStore().addWorld(me, "trigger", new byte[] { 1, 2 }, null, null);
		AddNameAndSelectChannelActivity activity = screen(positionedAura(worldId));
		// The channel list loads asynchronously, and no channel is chosen on screen, so the click
		// waits until channelsById is set.
		Behind.await(() -> activity.channelsById != null);

		((EditText) activity.findViewById(R.id.rentatix_enter_name)).setText("Shop window");
		activity.findViewById(R.id.rentatix_finish_create_aura_button).performClick();
		// The save runs asynchronously, so the test waits for the finish before it reads the
		// result code.
		Behind.await(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// The saved aura is found by its overlay id; results[0] is this aura because no other aura
		// uses that overlay.
		String list = ServerLook.get("/aura/byOverlay?overlayId=" + activity.auraBeingCreated.getOverlay().getUid());
		JSONObject saved = new JSONObject(list).getJSONArray("results").getJSONObject(0);
		assertEquals("Shop window", saved.getString("name"));
		assertEquals(worldId, saved.getString("worldId"));
		// The saved link holds three anchor points, although the position set here has four
		// corners of three values each.
		assertEquals(3, saved.getJSONArray("links").getJSONObject(0).getJSONArray("anchorPoints").length());
		JSONObject channel = new JSONObject(ServerLook.get("/channels/get?id=" + saved.getString("channelId")));
		// Because no channel was picked, the aura lands in the default channel, which is private
		// and owned by the session user.
		assertEquals("private", channel.getString("privacy"));
		assertEquals(me, channel.getString("ownerName"));

		Tracker tracker = (Tracker) Behind.dataManager().getTracker();
		String auraId = saved.getString("id");
		// The tracker's id and revision list is polled until the sync brings the new aura's id;
		// the same check is then asserted.
		Behind.await(() -> tracker.getAllAuraIdRevs().stream().map(BasicCouchObject::getId).anyMatch(auraId::equals));
		assertTrue("the sync brought the new aura", tracker.getAllAuraIdRevs().stream().map(BasicCouchObject::getId).anyMatch(auraId::equals));
	}

	@Test
	public void noNameOrARefusedSaveKeepsTheScreenWithItsMessage() throws Exception {
		Behind.preload();
		// "no-such-world" is not a stored world, so the later save is refused by the server.
		AddNameAndSelectChannelActivity activity = screen(positionedAura("no-such-world"));
		Behind.await(() -> activity.channelsById != null);

		activity.findViewById(R.id.rentatix_finish_create_aura_button).performClick();
		// With an empty name, the screen shows the dialog keyed by the no-name string resource,
		// and /aura/add never reaches the server; calls counts requests by path.
		assertEquals((long) R.string.rentatix_no_name_error, (long) shadowOf(activity).getLastShownDialogId());
		assertFalse(server.getStore().calls.containsKey("/aura/add"));

		((EditText) activity.findViewById(R.id.rentatix_enter_name)).setText("Lost");
		activity.findViewById(R.id.rentatix_finish_create_aura_button).performClick();
		// The refused save surfaces as the network error dialog, which is waited for because the
		// request runs asynchronously.
		Behind.await(() -> shadowOf(activity).getLastShownDialogId() == R.string.rentatix_networkError);
		assertEquals((long) R.string.rentatix_networkError, (long) shadowOf(activity).getLastShownDialogId());
		assertNotNull(server.getStore().calls.get("/aura/add"));
		assertFalse(activity.isFinishing());
		// After the failure, createAuraAction is back to null and the screen stays open.
		assertEquals(null, activity.createAuraAction);
	}
}
