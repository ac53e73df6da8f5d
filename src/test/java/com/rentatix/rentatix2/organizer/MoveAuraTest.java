/*
 * Tests moving an aura to a private channel when the aura's rev is out of date. The aura is built
 * by hand with the rev "0-stale", so the first /aura/move is refused. The test expects a second
 * call, a RESULT_OK finish, the aura in a private channel on the server, and the phone's stored
 * aura pointing at that same channel.
 */
package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Moving an aura; a stale rev gets 409, the code re-gets the rev and moves again. */
@RunWith(RobolectricTestRunner.class)
public class MoveAuraTest extends ServerTest {
	private String channel;
	private String auraId;

	@Before
	public void setUp() throws Exception {
		// No owner name is given for the channel or for the aura below.
		channel = server.getStore().addChannel(null, "Posters", "", "public");
		auraId = OrganizerSeed.aura(server, null, channel, "Poster aura", null, null);
		// The aura id is passed to the sync along with the server, and the last assertion reads
		// this aura back with OrganizerSeed.stored.
		OrganizerSeed.startAndSync(server, auraId);
	}

	@Test
	public void aStaleRevIsFetchedAgainAndTheMoveToPrivateRetried() throws Exception {
		// Only the rev differs from what the server holds, and "0-stale" cannot match it, so the
		// first move is refused.
		Aura aura = new Aura(auraId, "0-stale", "Poster aura", null, null, null, "w", channel);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveAuraActivity.class).putExtra("auraBeingMoved", aura);
		MoveAuraActivity activity = Robolectric.buildActivity(MoveAuraActivity.class, intent).setup().get();
		// The click waits until channelsById is filled, so the move screen has its channels before
		// finish is pressed.
		Behind.await(() -> activity.channelsById != null);
		activity.findViewById(R.id.rentatix_finish_move_aura_button).performClick();
		Behind.await(activity::isFinishing);

		// The message lists the store's calls and the last dialog id, so a failure shows where the
		// move stopped.
		assertTrue("the move finished " + server.getStore().calls + " dialog " + shadowOf(activity).getLastShownDialogId(), activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Two calls: the refused one, then the retry made after the rev is fetched again.
		assertEquals("moved after one refused try", 2, Behind.calls(server, "/aura/move"));
		String movedTo = server.getStore().getAura(auraId).getString("channelId");
		// The test does not pick the destination; it reads it back from the aura and checks that
		// channel's privacy.
		assertEquals("private", server.getStore().getChannel(movedTo).getString("privacy"));
		assertEquals("the database follows", movedTo, ((Aura) OrganizerSeed.stored(auraId)).getChannelId());
	}
}
