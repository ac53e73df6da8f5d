/*
 * Runs the session actions through DataManager.execute against the in-process server and checks
 * both sides. On the server side it checks the store's recorded calls and user fields; on the
 * phone side, the SessionManager state. registeredUser preloads, registers a user with the
 * password secret7 and returns the logged-in session. runAction clears results, executes an action
 * and waits until the recorder callback has written one ok or error line. The tests on new
 * passwords and expired tokens read the store's /token call count before and after, to count
 * logons and refresh grants.
 */
package com.rentatix.rentatix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LogoutAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.SessionLogonAction;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.actions.UserEmailEditAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout, change password and e-mail, token refresh: the actions the "Me" screen runs. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends ServerTest {
	/**
	 * One line per callback: ok with the result, or error with the resource id. runAction clears
	 * it before each action.
	 */
	private final List<String> results = new ArrayList<String>();

	private <T> ResultCallback<T> recorder() {
		return new ResultCallback<T>() {
			public void onSuccess(DataManagerAction<T> action, T result) {
				// An action typed Void writes ok null, and one typed Boolean writes ok true.
				results.add("ok " + result);
			}

			public void onError(DataManagerAction<T> action, StringResourceMessage error) {
				results.add("error " + error.getResourceId());
			}
		};
	}

	/** Preloads as a guest, then registers the guest as a user. */
	private SessionManager registeredUser(String name) throws Exception {
		Behind.preload();
		SessionManager session = Behind.dataManager().getSessionManager();
		List<String> events = new ArrayList<String>();
		SessionManagerLogonEvents listener = new SessionManagerLogonEvents() {
			public void onLogonSucceeded() {
				events.add("succeeded");
			}

			public void onLogonFailed(int reason) {
				events.add("failed " + reason);
			}

			public void onLogoff() {
				events.add("logoff");
			}
		};
		// Added only for the registration and removed afterwards, so the returned session carries
		// no extra listener.
		session.addLogonListener(listener);
		session.register(name, "secret7", name + "@example.org");
		// Waits for the first event. The exact-list assertion then rejects a failure or any extra
		// event.
		Behind.await(() -> !events.isEmpty());
		session.removeLogonListener(listener);
		assertEquals("[succeeded]", events.toString());
		assertTrue(session.isLoggedIn());
		return session;
	}

	private void runAction(DataManagerAction<?> action) throws InterruptedException {
		results.clear();
		DataManager.getInstance().execute(action);
		// Returns as soon as the first callback line appears. The assertions compare the whole
		// list, so they fail on any second line already present.
		Behind.await(() -> !results.isEmpty());
	}

	@Test
	public void logoutEndsTheSessionOnTheServerAndOnThePhone() throws Exception {
		SessionManager session = registeredUser("lena");
		runAction(new LogoutAction(this.<Void>recorder(), (byte) 0));
		// Logout gives ok null, calls /user/logout once, and clears the user name stored in
		// preferences.
		assertEquals("[ok null]", results.toString());
		assertEquals(Integer.valueOf(1), server.getStore().calls.get("/user/logout"));
		assertTrue(session.isNoUser());
		assertNull(Behind.dataManager().getPreferences().getString("UserName", null));
	}

	@Test
	public void aGuestCannotLogOut() throws Exception {
		Behind.preload();
		// Runs as a guest: the action reports the generic action error, and /user/logout is never
		// called.
		runAction(new LogoutAction(this.<Void>recorder(), (byte) 0));
		assertEquals("[error " + com.rentatix.rentatix.R.string.rentatix_actionError + "]", results.toString());
		assertFalse(server.getStore().calls.containsKey("/user/logout"));
	}

	@Test
	public void aNewPasswordIsSentThenUsedForTheNextLogon() throws Exception {
		SessionManager session = registeredUser("mia");
		// Read after registration, which the test expects to have called /token at least once.
		int tokens = server.getStore().calls.get("/token");
		runAction(new SessionLogonAction("better8", this.<Void>recorder()));
		assertEquals("[ok null]", results.toString());
		assertEquals("better8", server.getStore().getUser("mia").getString("password"));
		assertTrue(session.checkPassword("better8"));
		// Exactly one more /token call: the session logged on again with the new password.
		assertEquals("the session logged on again with it", tokens + 1, (int) server.getStore().calls.get("/token"));
	}

	@Test
	public void aNewPasswordAgainstThePolicyIsRefused() throws Exception {
		SessionManager session = registeredUser("noah");
		// The server refuses abc under its password policy, so both the store and the session must
		// keep secret7.
		runAction(new SessionLogonAction("abc", this.<Void>recorder()));
		assertEquals("[error " + com.rentatix.rentatix.R.string.rentatix_passwordPolicyError + "]", results.toString());
		assertEquals("secret7", server.getStore().getUser("noah").getString("password"));
		assertTrue(session.checkPassword("secret7"));
	}

	@Test
	public void aNewEmailIsSavedOnTheServerAndInTheSession() throws Exception {
		SessionManager session = registeredUser("olga");
		runAction(new UserEmailEditAction("olga@new.example.org", this.<Boolean>recorder()));
		assertEquals("[ok true]", results.toString());
		assertEquals("olga@new.example.org", server.getStore().getUser("olga").getString("email"));
		assertEquals("olga@new.example.org", session.getUserInfo().email);
	}

	@Test
	public void anExpiredAccessTokenIsRefreshedAndTheRequestRetried() throws Exception {
		SessionManager session = registeredUser("pia");
		// The token is read from the field directly, so it can be compared after the refresh.
		String oldToken = session.accessToken;
		int tokens = server.getStore().calls.get("/token");
		// The tokens expire on the server only, so the phone sends the old token and is refused
		// once.
		server.getStore().expireAccessTokens();
		runAction(new UserEmailEditAction("pia@new.example.org", this.<Boolean>recorder()));
		assertEquals("[ok true]", results.toString());
		// Two /user/edit calls: the refused one and the retry after a single refresh grant.
		assertEquals("refused once, then retried", Integer.valueOf(2), server.getStore().calls.get("/user/edit"));
		assertEquals("one refresh grant", tokens + 1, (int) server.getStore().calls.get("/token"));
		// After the refresh, the session holds a different access token.
		assertFalse(oldToken.equals(session.accessToken));
		assertEquals("pia@new.example.org", server.getStore().getUser("pia").getString("email"));
		assertTrue(session.isLoggedOn());
	}
}
