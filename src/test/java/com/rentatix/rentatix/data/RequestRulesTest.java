/*
 * Tests two rules of the request pipeline. The first registers a name the store already holds. It
 * expects a failed logon with the name-taken message, one call to /user/logout, and no user left
 * in the session. The second maps HTTP error statuses to string resources through
 * RequestManager.messageForStatus, without sending anything. The same status can map to different
 * messages depending on the server type.
 */
package com.rentatix.rentatix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.JsonObjectRequest;
import com.rentatix.rentatix.exceptions.RentatixHttpResponseException;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request pipeline's rules: failed statuses to messages, strict requests logging out. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest extends ServerTest {
	/**
	 * Collects the logon events from the listener that ServerLogonTest.session attaches.
	 */
	private final List<String> events = new ArrayList<String>();

	@Test
	public void aTakenNameIsRefusedAsTakenAndTheStrictRequestLogsOut() throws Exception {
		server.getStore().addUser("peter", "secret7", null, false);
		SessionManager session = ServerLogonTest.session(events);
		session.register("peter", "other99", null);
		// Waits for both the failure and the logoff, since they arrive as separate listener
		// events.
		Behind.await(() -> events.stream().anyMatch(e -> e.startsWith("failed")) && events.contains("logoff"));
		assertTrue(events.toString(), events.contains("failed " + R.string.rentatix_usernameTakenError));
		assertEquals(Integer.valueOf(1), server.getStore().calls.get("/user/logout"));
		assertTrue(session.isNoUser());
	}

	/**
	 * Builds a bare ApiRequest for the path /x with the given server type, then asks which message
	 * resource the exception maps to.
	 */
	private static int message(ServerType type, HttpResponseException e) {
		SessionManager session = DataManager.createOrRestore(RuntimeEnvironment.getApplication()).getSessionManager();
		return RequestManager.messageForStatus(new ApiRequest(session, new JsonObjectRequest(type, "/x"), 1, (short) 0), e);
	}

	@Test
	public void eachFailedStatusGetsItsMessage() {
		assertEquals(R.string.rentatix_usernameTakenError, message(ServerType.PHONE, new RentatixHttpResponseException(409, "x")));
		// 401 depends on the server type: OAUTH gives the invalid-credentials message, and PHONE
		// gives the authentication error.
		assertEquals(R.string.rentatix_InvalidUsernameOrPassword, message(ServerType.OAUTH, new RentatixHttpResponseException(401, "x")));
		assertEquals(R.string.rentatix_loginAuthenticationError, message(ServerType.PHONE, new RentatixHttpResponseException(401, "x")));
		assertEquals(R.string.rentatix_serverError, message(ServerType.PHONE, new RentatixHttpResponseException(503, "x")));
		// This 400 carries a ServerError whose code, password_policy, selects the policy message.
		assertEquals(R.string.rentatix_passwordPolicyError, message(ServerType.PHONE,
				new RentatixHttpResponseException(400, "x", new ServerError("password_policy", "too short"))));
		// 404 maps to the download error message.
		assertEquals(R.string.rentatix_basicDownloadManagerError, message(ServerType.PHONE, new RentatixHttpResponseException(404, "x")));
	}
}
