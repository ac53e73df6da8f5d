/*
 * Handles the reply to a guest-to-account upgrade. A failure is forwarded as a logon failure with
 * tokens kept. On success it stores the server's username and id with the new password and email,
 * switches to LOGGED_IN, persists the profile and then fetches the user's details.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UpgradeUserCallback implements RequestCallback {
	final SessionManager sessionManager;
	final String userName;
	final String password;
	final String email;

	UpgradeUserCallback(SessionManager sessionManager, String userName, String password, String email) {
		this.sessionManager = sessionManager;
		this.userName = userName;
		this.password = password;
		this.email = email;
	}

	@Override
	public final void onFailure(int statusCode) {
		// The status code is passed on as the failure event's message value.
		this.sessionManager.onLogonFailure(statusCode, false);
	}

	@Override
	public final void onSuccess(Object data) {
		try {
			JSONObject response = (JSONObject) data;
			this.sessionManager.userName = response.getString("username");
			this.sessionManager.userId = response.getString("id");
		} catch (JSONException e) {
			// If the response lacks a field, the requested name is used and userId keeps its
			// earlier value.
			this.sessionManager.userName = this.userName;
		}

		this.sessionManager.password = this.password;
		this.sessionManager.email = this.email;
		this.sessionManager.userMode = SessionManager.UserMode.LOGGED_IN;
		// Preferences get the requested name, not the one read from the response.
		this.sessionManager.saveCredentials(this.userName, this.password, this.email, this.sessionManager.userId);
		this.sessionManager.requestUserDetails();
	}
}
