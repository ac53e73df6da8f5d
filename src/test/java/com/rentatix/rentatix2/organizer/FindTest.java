package com.rentatix.rentatix2.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Keyword search on the Find tab goes to /search/global and lists what matches. The Find
 * tab is added only in search (sandbox) mode, so FindTab is started directly with the TabFrom
 * the organizer passes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSandboxAuthority.class, ShadowGroupChild.class, ShadowGroupChild.Group.class, ShadowGroupChild.Tabs.class })
public class FindTest extends ServerTest {
	@Before
	public void setUp() throws Exception {
		server.getStore().addUser("maker", "secret77", null, false);
	}

	@Test
	public void aKeywordSearchListsTheMatchingChannelAndAura() throws Exception {
		// The description is empty, so only the channel name and the aura title can match
		// "harbour".
		String channel = server.getStore().addChannel("maker", "Harbour lights", "", "public");
		OrganizerSeed.aura(server, "maker", channel, "Harbour crane", null, null);
		// "Forest" shares no word with the search, so it must not be listed.
		server.getStore().addChannel("maker", "Forest", "", "public");
		OrganizerSeed.startAndSync(server);
		// 400 is the tab number the Find tab is opened with.
		OrganizerTabActivity organizer = Organizer.open(400, FindTab.class);
		FindActivity find = (FindActivity) Organizer.top(organizer);

		EditText field = (EditText) find.findViewById(R.id.rentatix_findTextView);
		// The search is typed in lower case while the names are capitalised, so a match needs a
		// case-insensitive search.
		field.setText("harbour");
		// Only the Enter key's ACTION_DOWN is sent; that alone has to start the search.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Behind.await(() -> Organizer.texts(find.getWindow().getDecorView()).contains("Harbour crane"));

		assertEquals(1, Behind.calls(server, "/search/global"));
		String shown = Organizer.texts(find.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Harbour lights") && shown.contains("Harbour crane") && !shown.contains("Forest"));
		// the channel by its owner, the aura in its channel
		java.util.List<String> texts = Organizer.texts(find.getWindow().getDecorView());
		// Reads the text right after the "by" label. If the label is missing, indexOf gives -1 and
		// the first text is read instead, so the failure shows as a wrong value with the screen's
		// texts.
		assertEquals(shown, "maker", texts.get(texts.indexOf(find.getString(R.string.rentatix_by)) + 1));
		assertEquals(shown, "Harbour lights", texts.get(texts.indexOf(find.getString(R.string.rentatix_in_text)) + 1));
	}
}
