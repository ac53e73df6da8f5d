/*
 * Logs a user in. validate rejects empty credentials and a different name while a session is
 * active, and isLogon marks the action as a logon. execute fetches the unplaced auras created by
 * the session's user, and ActionOwnerCallback handles the result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.ServiceLocator;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.RequestCallback;

public class LoginAction extends DataManagerAction<Void> {
	private final RequestCallback loginCallback;
	final String deviceId;
	final String password;
	String sessionUser;
	final String username;

	public LoginAction(String username, String password) {
		// The byte argument only selects the private constructor; its value is not read.
		this(username, password, (byte) 0);
	}

	private LoginAction(String username, String password, byte unused) {
		super(null);
		loginCallback = new ActionOwnerCallback(this);
		this.username = username;
		this.password = password;
		deviceId = DataManager.getInstance().getSessionManager()
				.getUserId();
	}

	@Override
	protected final void validate() throws InvalidActionException {
		if (username == null || "".equals(username))
			throw new InvalidActionException("Name must not be empty");
		if (password == null || "".equals(password))
			throw new InvalidActionException("password must not be empty");
		ServiceLocator user = dataManager.getSessionUser();
		// Passes when there is no session user, the session is not logged in, or the name matches.
		// For example, being logged in as one name and logging in as another throws.
		if (user != null
				&& dataManager.getSessionManager().isLoggedIn()
				&& !user.username.equals(username))
			throw new InvalidActionException(
					"Already logged in with a different username");
		else
			return;
	}

	@Override
	protected final boolean isLogon() {
		return true;
	}

	@Override
	protected final void execute() {
		sessionUser = dataManager.getSessionManager().getUserName();
		dataManager.getRepository().fetchUnplacedAurasByCreator(
				dataManager.getSessionManager().getUserName(),
				loginCallback);
	}
}
