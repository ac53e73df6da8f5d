/*
 * Runs the app's SessionManager, obtained from DataManager.createOrRestore, against the in-process
 * content server. session attaches a listener that turns each logon event into a string in a list,
 * and the tests wait on that list with Behind.await. The first test goes from an automatic guest
 * logon to registering a user, then logs in with the same password. The second registers a user
 * and expects a wrong password to fail with the invalid-credentials message.
 */
package com.rentatix.rentatix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own SessionManager against the content server replacement, in process. */
@RunWith(RobolectricTestRunner.class)
public class ServerLogonTest extends ServerTest {
	/**
	 * JUnit creates a new instance for each test, so every test starts with an empty list.
	 */
	private final List<String> events = new ArrayList<String>();

	/** The app's session manager, with a listener that writes its logon events into the list. */
	static SessionManager session(final List<String> events) {
		SessionManager sessionManager = DataManager.createOrRestore(RuntimeEnvironment.getApplication()).getSessionManager();
		sessionManager.addLogonListener(new SessionManagerLogonEvents() {
			public void onLogonSucceeded() {
				events.add("succeeded");
			}

			public void onLogonFailed(int reason) {
				// The reason is a string resource id, which the tests compare against R.string
				// values.
				events.add("failed " + reason);
			}

			public void onLogoff() {
				events.add("logoff");
			}
		});
		return sessionManager;
	}

	@Test
	public void aGuestLogsOnThenRegistersThenLogsIn() throws Exception {
		SessionManager sessionManager = session(events);
		sessionManager.autoLogon();
		Behind.await(() -> events.contains("succeeded"));
		// The exact list: the guest logon must give one succeeded and nothing else.
		assertEquals("[succeeded]", events.toString());
		assertTrue(sessionManager.isGuest());

		// Cleared between steps, so each wait sees only the events of the next step.
		events.clear();
		sessionManager.register("peter", "secret7", "peter@example.org");
		// Waits for an event and also for the guest flag to drop, because the next line checks the
		// registered name.
		Behind.await(() -> !events.isEmpty() && !sessionManager.isGuest());
		assertTrue(events.toString(), events.contains("succeeded"));
		assertEquals("peter", sessionManager.getUserName());

		events.clear();
		sessionManager.login("peter", "secret7");
		Behind.await(() -> events.contains("succeeded"));
		assertTrue(events.toString(), events.contains("succeeded"));
		assertTrue(sessionManager.isLoggedOn());
		assertEquals("peter", sessionManager.getUserName());
	}

	@Test
	public void aWrongPasswordFailsTheLogon() throws Exception {
		SessionManager sessionManager = session(events);
		sessionManager.register("paula", "secret7", null);
		Behind.await(() -> events.contains("succeeded"));
		events.clear();
		sessionManager.login("paula", "wrong-one");
		// Waits for any failed event, then checks that its reason is the invalid-credentials
		// message.
		Behind.await(() -> events.stream().anyMatch(e -> e.startsWith("failed")));
		assertTrue(events.toString(), events.contains("failed " + R.string.rentatix_InvalidUsernameOrPassword));
	}
}
