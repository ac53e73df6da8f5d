/*
 * Applies the reply of the /user/me query to the session. On success it copies name, id, email and
 * guest flag into SessionManager, saves them and announces logon completion. Failures report a
 * logon failure.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UserMeCallback implements RequestCallback {
	final RequestCallback callback;
	final SessionManager sessionManager;

	/**
	 * The only constructor leaves callback null, so each outcome goes to sessionManager.
	 */
	UserMeCallback(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
		this.callback = null;
	}

	@Override
	public final void onFailure(int statusCode) {
		if (this.callback != null) {
			this.callback.onFailure(statusCode);
		} else {
			// A server failure also drops the in-memory access token.
			this.sessionManager.onLogonFailure(statusCode, true);
		}
	}

	@Override
	public final void onSuccess(Object data) {
		try {
			// username and id are required, and if either is missing the JSONException leads to
			// error_dialog with tokens kept. email and guest are optional, and an absent guest
			// flag means LOGGED_IN.
			JSONObject response = (JSONObject) data;
			this.sessionManager.userName = response.getString("username");
			this.sessionManager.userId = response.getString("id");
			if (response.has("email")) {
				this.sessionManager.email = response.getString("email");
			}

			if (response.has("guest") && response.getBoolean("guest")) {
				this.sessionManager.userMode = SessionManager.UserMode.GUEST;
			} else {
				this.sessionManager.userMode = SessionManager.UserMode.LOGGED_IN;
			}

			this.sessionManager.saveCredentials(this.sessionManager.userName, this.sessionManager.password,
					this.sessionManager.email, this.sessionManager.userId);
			if (this.callback != null) {
				this.callback.onSuccess(null);
			} else {
				this.sessionManager.notifyLogonComplete();
			}
		} catch (JSONException e) {
			if (this.callback != null) {
				this.callback.onFailure(R.string.rentatix_error_dialog);
			} else {
				this.sessionManager.onLogonFailure(R.string.rentatix_error_dialog, false);
			}
		}

	}
}
