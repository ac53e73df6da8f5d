/*
 * Keeps the signed-in identity for the app and drives the logon flows through one RequestManager.
 * The constructor restores name, password, email, tokens and mode from SharedPreferences. The
 * register, login and logon methods build OAuth or phone-server requests. Callbacks such as
 * UserMeCallback write the results back into the package-private fields, then call
 * saveCredentials, notifyLogonComplete or onLogonFailure, which report to listeners through the
 * ListenerHub. The mode moves from NOUSER to GUEST by guest creation, from GUEST to LOGGED_IN by
 * upgrade, or from NOUSER straight to LOGGED_IN by registration. shouldRetry renews the token
 * in-line when an authenticated call is rejected, pausing the queue meanwhile.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Pair;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.ServiceLocator;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.callback.DiscardRequest;
import com.rentatix.rentatix.callback.DownloadRequest;
import com.rentatix.rentatix.callback.JsonObjectRequest;
import com.rentatix.rentatix.callback.RedirectRequest;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.rentatix.rentatix.sensors.ListenerHub;

import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionManager {
	/**
	 * Derived from preferences: no saved UserName means NOUSER, and otherwise the SuperGuest flag
	 * picks GUEST or LOGGED_IN.
	 */
	public static enum UserMode {
		NOUSER, GUEST, LOGGED_IN
	}

	static final Logger log = new Logger("sess");
	SessionManager.UserMode userMode = null;

	/**
	 * Set by notifyLogonComplete or markLoggedOn and not cleared by clearUser, which is why
	 * isLoggedOn pairs it with a mode check.
	 */
	boolean loggedOn = false;
	/**
	 * Action id of the most recent request built here; each builder overwrites it with
	 * DataManagerAction.nextActionId(), so it only tracks the latest one.
	 */
	int requestId = -1;
	final RequestManager requestQueue;

	/**
	 * Read by cancelRequest by action id, and this class only reads and removes entries;
	 * ConcurrentHashMap rejects null keys, so looking up a null id throws NullPointerException.
	 */
	final Map<Integer, ApiRequest> pendingRequests = new ConcurrentHashMap();
	/**
	 * Holds the four ServerType keys seeded in the constructor; setServerUrls only replaces their
	 * values.
	 */
	private final Map<ServerType, String> serverUrls;
	String userId;
	String userName;
	private final SharedPreferences preferences;
	String email;
	String password;
	/**
	 * Restored from preferences; saveTokens writes false for it on disk but leaves this field as
	 * is, and shouldRetry will not renew an external token that has no refresh token.
	 */
	private boolean externalToken;
	String refreshToken;
	String accessToken;
	private String sessionId;
	final ListenerHub<SessionManagerLogonEvents> logonListeners;

	/**
	 * Rebuilds the session from what saveCredentials and saveTokens stored earlier; the
	 * constructor itself enqueues no request.
	 */
	public SessionManager(SharedPreferences preferences, Handler handler) {
		this.preferences = preferences;
		this.userName = this.preferences.getString("UserName", null);
		this.password = this.preferences.getString("Password", null);
		this.email = this.preferences.getString("Email", null);
		// Same rule as the static getUserMode, applied to the fields.
		if (this.userName == null) {
			this.userMode = SessionManager.UserMode.NOUSER;
		} else {
			boolean superGuest = this.preferences.getBoolean("SuperGuest", false);
			if (superGuest) {
				this.userMode = SessionManager.UserMode.GUEST;
			} else {
				this.userMode = SessionManager.UserMode.LOGGED_IN;
			}
		}

		this.refreshToken = this.preferences.getString("RefreshToken", null);
		this.accessToken = this.preferences.getString("AccessToken", null);
		this.userId = this.preferences.getString("UserId", null);
		this.externalToken = this.preferences.getBoolean("ExternalToken", false);
		this.logonListeners = new ListenerHub(handler);
		this.requestQueue = new RequestManager(preferences, handler);
		this.serverUrls = new HashMap();
		// The keys are seeded up front because setServerUrls iterates this key set, so a type
		// missing here would never get a URL.
		this.serverUrls.put(ServerType.OAUTH, null);
		this.serverUrls.put(ServerType.API, null);
		this.serverUrls.put(ServerType.PHONE, null);
		this.serverUrls.put(ServerType.MATCH, null);
	}

	/**
	 * Password grant with no retry action; completeLogin calls it with a null password for a
	 * guest.
	 */
	ApiRequest createPasswordTokenRequest(String username, String password, Runnable retryAction) {
		return this.createTokenRequest(username, password, null, false, retryAction);
	}

	/**
	 * Writes to preferences only, leaving the accessToken and refreshToken fields untouched. Old
	 * keys are removed first, so a null argument leaves that key absent, and ExternalToken is
	 * stored as false.
	 */
	void saveTokens(String accessToken, String refreshToken) {
		this.removePreferences(Arrays.asList(new String[] { "AccessToken", "RefreshToken" }));
		Collection<Pair<String, Object>> pairs = new ArrayList();
		if (refreshToken != null) {
			pairs.add(new Pair("RefreshToken", refreshToken));
		}

		if (accessToken != null) {
			pairs.add(new Pair("AccessToken", accessToken));
		}

		pairs.add(new Pair("ExternalToken", Boolean.valueOf(false)));
		this.savePreferences(pairs);
	}

	/**
	 * Tokens come from the fields, not the arguments, and SuperGuest comes from the current
	 * userMode, so callers set userMode first. userName must be non-null: a null value makes
	 * savePreferences throw UnsupportedOperationException, after the removals here were already
	 * applied.
	 */
	void saveCredentials(String userName, String password, String email, String userId) {
		this.removePreferences(Arrays.asList(new String[] { "UserName", "Password", "SuperGuest", "AccessToken",
				"RefreshToken" }));
		Collection<Pair<String, Object>> pairs = new ArrayList();
		pairs.add(new Pair("UserName", userName));
		if (password != null) {
			pairs.add(new Pair("Password", password));
		}

		if (email != null) {
			pairs.add(new Pair("Email", email));
		}

		// UserId is replaced only when a new one is given; a null userId keeps the stored one.
		if (userId != null) {
			this.removePreferences(Arrays.asList(new String[] { "UserId" }));
			pairs.add(new Pair("UserId", userId));
		}

		if (this.refreshToken != null) {
			pairs.add(new Pair("RefreshToken", this.refreshToken));
		}

		if (this.accessToken != null) {
			pairs.add(new Pair("AccessToken", this.accessToken));
		}

		pairs.add(new Pair("SuperGuest", Boolean.valueOf(this.userMode == SessionManager.UserMode.GUEST)));
		this.savePreferences(pairs);
	}

	/**
	 * Cancels queued work, wipes the identity from memory and preferences, and tells listeners
	 * with a LogoutEvent. loggedOn is left as is, but isLoggedOn still reads false because the
	 * mode becomes NOUSER.
	 */
	void clearUser(boolean success, int messageId) {
		this.requestQueue.cancelAll();
		this.userName = null;
		this.userId = null;
		this.email = null;
		this.password = null;
		this.accessToken = null;
		this.refreshToken = null;
		this.userMode = SessionManager.UserMode.NOUSER;
		this.removePreferences(Arrays.asList(new String[] { "UserName", "Password", "UserId", "SuperGuest", "Email",
				"AccessToken", "RefreshToken" }));
		this.logonListeners.dispatch(new LogoutEvent(this, success, messageId));
	}

	void notifyLogonComplete() {
		this.loggedOn = true;
		this.logonListeners.dispatch(new LogonSuccessEvent(this));
	}

	/**
	 * UserMeCallback copies the name, id, email and guest flag into this object, saves them and
	 * then calls notifyLogonComplete.
	 */
	void requestUserDetails() {
		JsonObjectRequest meQuery = new JsonObjectRequest(ServerType.PHONE, "/user/me");
		meQuery.setListener(new UserMeCallback(this));
		meQuery.setPriority(1);
		this.requestId = DataManagerAction.nextActionId();
		this.requestQueue.enqueue(new ApiRequest(this, meQuery, false, false, this.requestId, (byte) 0));
	}

	void importData(String sourceToken) {
		JsonObjectRequest request = new JsonObjectRequest(ServerType.PHONE, "/user/importData");
		request.addHeader("sourceToken", sourceToken);
		request.setListener(new ImportUserCallback(this));
		request.setPriority(1);
		this.requestId = DataManagerAction.nextActionId();
		this.requestQueue.enqueue(new ApiRequest(this, request, false, false, this.requestId, (byte) 0));
	}

	/**
	 * Password grant with the stored name but no password header. A missing name ends as
	 * LoginFailure with the in-memory access token dropped.
	 */
	void relogon() {
		ApiRequest request = this.createTokenRequest(this.userName, null, null, false, null);
		if (request != null) {
			this.requestQueue.enqueue(request);
		} else {
			this.onLogonFailure(R.string.rentatix_LoginFailure, true);
		}
	}

	/**
	 * Returns true in every case; unlike notifyLogonComplete it dispatches no event.
	 */
	boolean markLoggedOn() {
		this.loggedOn = true;
		return true;
	}

	public static SessionManager.UserMode getUserMode(SharedPreferences preferences) {
		String userName = preferences.getString("UserName", null);
		if (userName == null) {
			return SessionManager.UserMode.NOUSER;
		} else {
			boolean superGuest = preferences.getBoolean("SuperGuest", false);
			return superGuest ? SessionManager.UserMode.GUEST : SessionManager.UserMode.LOGGED_IN;
		}
	}

	/**
	 * With no saved user, register(null, null, null) falls to the guest-creation branch on
	 * /guests; otherwise the saved credentials are used again.
	 */
	public final void autoLogon() {
		if (this.userMode == SessionManager.UserMode.NOUSER) {
			this.register(null, null, null);
		} else {
			this.logon(this.userName, this.password);
		}

	}

	private void logon(String username, String password) {
		ApiRequest request;
		// A logged-in user may only log on again under the same name, and another name fails
		// without any request. Other modes go straight to the password grant.
		if (this.userMode == SessionManager.UserMode.LOGGED_IN && !this.userName.equals(username)) {
			this.onLogonFailure(R.string.rentatix_InvalidUsernameOrPassword, false);
		} else {
			request = this.createTokenRequest(username, password, null, false, null);
			if (request != null) {
				this.requestQueue.enqueue(request);
			} else {
				this.onLogonFailure(R.string.rentatix_InvalidUsernameOrPassword, false);
			}
		}

	}

	public final void login(String username, String password) {
		ApiRequest request;
		// A guest first renews its own token with the refresh grant. The target credentials travel
		// in the SwitchUserAction handed to the token callback, and a failure to build the request
		// drops the access token.
		if (this.userMode == SessionManager.UserMode.GUEST) {
			request = this.createTokenRequest(this.userName, this.password, null, true,
					new SwitchUserAction(this, username, password));
			if (request != null) {
				this.requestQueue.enqueue(request);
			} else {
				this.onLogonFailure(R.string.rentatix_InvalidUsernameOrPassword, true);
			}
		} else {
			this.logon(username, password);
		}

	}

	public final void loginWithAccessToken(String username, String password) {
		// Same password grant, but the current access token is handed to TokenCallback along with
		// the credentials.
		ApiRequest request = this.createTokenRequest(username, password, this.accessToken, false, null);
		if (request != null) {
			this.requestQueue.enqueue(request);
		} else {
			this.onLogonFailure(R.string.rentatix_InvalidUsernameOrPassword, false);
		}

	}

	/**
	 * Returns null, after reporting InvalidUsernameOrPassword itself, when username is null or
	 * empty, so callers must check for null. With useRefreshToken the headers carry the stored
	 * refreshToken field, and username and password only reach TokenCallback. Otherwise it builds
	 * a password grant, omitting the password header when password is null, as it is for guests.
	 */
	final ApiRequest createTokenRequest(String username, String password, String accessToken,
			boolean useRefreshToken, Runnable retryAction) {
		ApiRequest request = null;
		if (username != null && username.length() != 0) {
			JsonObjectRequest oauth = new JsonObjectRequest(ServerType.OAUTH, "/token");
			if (useRefreshToken) {
				oauth.addHeader("grant_type", "refresh_token");
				oauth.addHeader("refresh_token", this.refreshToken);
			} else {
				oauth.addHeader("grant_type", "password");
				oauth.addHeader("username", username);
				if (password != null) {
					oauth.addHeader("password", password);
				}
			}

			oauth.setListener(
					new TokenCallback(this, useRefreshToken, retryAction, username, password, accessToken));
			oauth.setPriority(1);
			this.requestId = DataManagerAction.nextActionId();
			request = new ApiRequest(this, oauth, this.requestId, '\0');
		} else {
			this.onLogonFailure(R.string.rentatix_InvalidUsernameOrPassword, false);
		}

		return request;
	}

	public final void setServerUrls(JSONObject serverUrls) throws JSONException {
		Iterator iterator = this.serverUrls.keySet().iterator();

		while (iterator.hasNext()) {
			ServerType type = (ServerType) iterator.next();
			// put on an existing key does not change the HashMap's structure, so replacing values
			// during this key-set iteration is allowed. Types absent from the JSON are reset to
			// null rather than kept.
			this.serverUrls.put(type, serverUrls.has(type.name) ? serverUrls.getString(type.name) : null);
		}

	}

	public final String getServerUrl(ServerType type) {
		// URLs stay hidden until an access token exists, so onLogonFailure with deleteTokens also
		// makes this return null for every type.
		return this.accessToken == null ? null : this.serverUrls.get(type);
	}

	/**
	 * Chosen by mode. GUEST upgrades the account, which needs a non-empty password while username
	 * is not checked. NOUSER registers when both username and password are non-null and otherwise
	 * creates an anonymous guest. LOGGED_IN is refused with LoginFailure.
	 */
	public final void register(String username, String password, String email) {
		JsonObjectRequest request;
		if (this.userMode == SessionManager.UserMode.GUEST) {
			if (password != null && password.length() != 0) {
				request = new JsonObjectRequest(ServerType.PHONE, "/user/upgrade");
				request.addHeader("username", username);
				request.addHeader("password", password);
				if (email != null) {
					request.addHeader("email", email);
				}

				request.setListener(new UpgradeUserCallback(this, username, password, email));
				request.setPriority(1);
				this.requestId = DataManagerAction.nextActionId();
				this.requestQueue.enqueue(new ApiRequest(this, request, false, false, this.requestId, (byte) 0));
			} else {
				this.onLogonFailure(R.string.rentatix_LoginFailure, false);
			}
		} else if (this.userMode == SessionManager.UserMode.NOUSER) {
			// Example: register("bob", null, null) has a null password, so it creates a guest
			// instead, while register("", "pw", null) fails on the empty name.
			if (username != null && password != null) {
				if (username.length() == 0 || password.length() == 0) {
					this.onLogonFailure(R.string.rentatix_LoginFailure, false);
					return;
				}

				request = new JsonObjectRequest(ServerType.PHONE, "/user/register");
				request.addHeader("username", username);
				request.addHeader("password", password);
				if (email != null) {
					request.addHeader("email", email);
				}

				// Location is optional: without a known position the latitude and longitude
				// headers are left out.
				LatLong loc = DataManager.getInstance().getRegistry().getLatLong();
				if (loc != null) {
					request.addHeader("latitude", loc.getLatitude());
					request.addHeader("longitude", loc.getLongitude());
				}

				request.setListener(new RegisterCallback(this, username, password, email));
				request.setPriority(1);
				this.requestId = DataManagerAction.nextActionId();
				this.requestQueue.enqueue(new ApiRequest(this, request, true, true, this.requestId, (byte) 0));
			} else {
				request = new JsonObjectRequest(ServerType.OAUTH, "/guests");
				request.setListener(new LoginCallback(this));
				request.setPriority(1);
				this.requestId = DataManagerAction.nextActionId();
				this.requestQueue.enqueue(new ApiRequest(this, request, true, true, this.requestId, (byte) 0));
			}
		} else {
			this.onLogonFailure(R.string.rentatix_LoginFailure, false);
		}

	}

	/**
	 * Sends the stored password as the old one; the field is not updated here, and only the new
	 * value is passed to ChangePasswordCallback.
	 */
	public final void changePassword(String password) {
		DiscardRequest request = new DiscardRequest(ServerType.PHONE, "/user/changePassword");
		request.addHeader("oldPassword", this.password);
		request.addHeader("newPassword", password);
		request.setListener(new ChangePasswordCallback(this, password));
		request.setPriority(1);
		this.requestId = DataManagerAction.nextActionId();
		this.requestQueue.enqueue(new ApiRequest(this, request, false, false, this.requestId, (byte) 0));
	}

	/**
	 * A null email removes the key and writes nothing in its place.
	 */
	public final void setEmail(String email) {
		this.email = email;
		this.removePreferences(Arrays.asList(new String[] { "Email" }));
		Collection<Pair<String, Object>> pairs = new ArrayList();
		if (this.email != null) {
			pairs.add(new Pair("Email", this.email));
		}

		this.savePreferences(pairs);
	}

	/**
	 * password must be non-null: savePreferences throws UnsupportedOperationException on a null
	 * value, after the old key was already removed.
	 */
	public final void setPassword(String password) {
		this.password = password;
		this.removePreferences(Arrays.asList(new String[] { "Password" }));
		Collection<Pair<String, Object>> pairs = new ArrayList();
		pairs.add(new Pair("Password", password));
		this.savePreferences(pairs);
	}

	public final ServiceLocator getUserInfo() {
		return new ServiceLocator(this.userName, this.email, this.loggedOn);
	}

	public final boolean checkPassword(String password) {
		return this.password != null && this.password.equals(password);
	}

	public final String getUserName() {
		// Never null: with no user an empty string is returned.
		String value = this.userName == null ? "" : this.userName;
		return value;
	}

	public final boolean hasUser() {
		return this.userMode != SessionManager.UserMode.NOUSER;
	}

	public final boolean isLoggedIn() {
		return this.userMode == SessionManager.UserMode.LOGGED_IN;
	}

	/**
	 * @return true once a logon has completed and the user is still there
	 */
	public final boolean isLoggedOn() {
		return this.loggedOn && this.userMode != SessionManager.UserMode.NOUSER;
	}

	/**
	 * @return the id of the current usage session, which usage events are tagged with
	 */
	public final synchronized String getSessionId() {
		// Creates the id lazily on first use; both methods synchronize on this object, so
		// concurrent first calls end with one id.
		if (this.sessionId == null) {
			this.startNewSession();
		}
		return this.sessionId;
	}

	/**
	 * Starts a new usage session (after the app was away for long), with a new id.
	 */
	public final synchronized void startNewSession() {
		this.sessionId = java.util.UUID.randomUUID().toString();
	}

	/**
	 * A guest was created (its name is set): saves it and asks for its token.
	 */
	static void completeLogin(SessionManager sessionManager) {
		// The mode becomes GUEST before saveCredentials, so SuperGuest is stored as true, and the
		// token request is a password grant without a password. When createTokenRequest returns
		// null it has already reported the failure, so nothing is enqueued.
		sessionManager.userMode = SessionManager.UserMode.GUEST;
		sessionManager.password = null;
		sessionManager.email = null;
		sessionManager.saveCredentials(sessionManager.userName, null, null, null);
		ApiRequest request = sessionManager.createPasswordTokenRequest(sessionManager.userName, null, null);
		if (request != null) {
			sessionManager.requestQueue.enqueue(request);
		}
	}

	/**
	 * A user was registered: saves its profile; the caller then asks for its token.
	 */
	static void completeRegistration(SessionManager sessionManager, String username, String password, String email,
			String userId) {
		// LOGGED_IN is set first so that saveCredentials stores SuperGuest as false.
		sessionManager.userMode = SessionManager.UserMode.LOGGED_IN;
		sessionManager.password = password;
		sessionManager.email = email;
		sessionManager.saveCredentials(username, password, email, userId);
	}

	public final boolean isNoUser() {
		return this.userMode == SessionManager.UserMode.NOUSER;
	}

	public final boolean isGuest() {
		return this.userMode == SessionManager.UserMode.GUEST;
	}

	public final boolean isExternalToken() {
		return this.externalToken;
	}

	public final void logout() {
		DiscardRequest request = new DiscardRequest(ServerType.PHONE, "/user/logout", (byte) 0);
		request.setListener(new LogoutCallback(this));
		request.setPriority(1);
		int actionId = DataManagerAction.nextActionId();
		// Order matters: the queue is cleared first and the logout request is enqueued after. Its
		// id is local, so requestId keeps its previous value.
		this.requestQueue.cancelAll();
		this.requestQueue.enqueue(new ApiRequest(this, request, true, false, actionId, (byte) 0));
	}

	/**
	 * Accepts only String, Boolean and Integer values. Any other value, null included, throws
	 * UnsupportedOperationException and the editor is dropped unapplied, so none of the batch is
	 * stored.
	 */
	private void savePreferences(Collection<Pair<String, Object>> preferenceData) {
		SharedPreferences.Editor editor = this.preferences.edit();
		Iterator iterator = preferenceData.iterator();

		while (iterator.hasNext()) {
			Pair<String, Object> pair = (Pair) iterator.next();
			if (pair.second instanceof String) {
				editor.putString(pair.first, (String) pair.second);
			} else if (pair.second instanceof Boolean) {
				editor.putBoolean(pair.first, ((Boolean) pair.second).booleanValue());
			} else {
				if (!(pair.second instanceof Integer)) {
					throw new UnsupportedOperationException();
				}

				editor.putInt(pair.first, ((Integer) pair.second).intValue());
			}
		}

		editor.apply();
	}

	/**
	 * Uses its own editor and apply(), so these removals are in place before the writes of a
	 * following savePreferences call, giving the remove-then-write order the save methods use.
	 */
	private void removePreferences(Collection<String> preferences) {
		SharedPreferences.Editor editor = this.preferences.edit();
		Iterator iterator = preferences.iterator();

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			editor.remove(key);
		}

		editor.apply();
	}

	public final void addLogonListener(SessionManagerLogonEvents listener) {
		this.logonListeners.addListener(listener);
	}

	/** @return false when the listener was no longer registered */
	public final boolean removeLogonListener(SessionManagerLogonEvents listener) {
		return this.logonListeners.removeListener(listener);
	}

	public final void enqueueRequest(int requestId, DownloadRequest<?> listener) {
		ApiRequest request = new ApiRequest(this, listener, requestId, (short) 0);
		this.requestQueue.enqueue(request);
	}

	public final void enqueueRequestListener(int requestId, RedirectRequest listener) {
		AuthenticatedApiRequest request = new AuthenticatedApiRequest(this, listener, requestId);
		this.requestQueue.enqueue(request);
	}

	public final void cancelAll() {
		// Shuts the queue down rather than cancelling its entries as clearUser does.
		this.requestQueue.shutdown();
	}

	public final void cancelRequest(Integer requestId) {
		ApiRequest request = this.pendingRequests.get(requestId);
		if (request != null) {
			// A request still waiting in the queue is removed and forgotten; one that is no longer
			// queued is asked to cancel, and its map entry stays.
			if (!this.requestQueue.remove(request)) {
				request.cancel();
			} else {
				this.pendingRequests.remove(requestId);
			}
		}

	}

	public final String getUserId() {
		return this.userId;
	}

	/**
	 * deleteTokens clears only the in-memory access token, and the stored one in preferences
	 * remains. The int becomes the event's message, which callbacks also fill with HTTP status
	 * codes.
	 */
	void onLogonFailure(int errorMessage, boolean deleteTokens) {
		if (deleteTokens) {
			this.accessToken = null;
		}

		this.logonListeners.dispatch(new LogonFailureEvent(this, errorMessage));
	}

	/**
	 * Example: a 404 on try 0 returns true; a 503, 400 or 409 returns false; try 3 or later
	 * returns false whatever the status.
	 */
	final boolean shouldRetry(HttpResponseException ex, int requestNumber, String endPoint, boolean fromNativeCode) {
		if (requestNumber >= 3) {
			return false;
		}

		int statusCode = ex.getStatusCode();
		if (statusCode != 401 && statusCode != 403) {
			// server errors, conflicts and bad requests are not retried
			if (statusCode == 500 || statusCode == 501 || statusCode == 502 || statusCode == 503 || statusCode == 504
					|| statusCode == 505) {
				return false;
			}
			return statusCode != 409 && statusCode != 400;
		}

		// Only 401 and 403 reach here. The endpoint counts as ours when it comes from native code,
		// is a relative path such as "/user/me", or starts with one of the known server URLs.
		boolean matchedEndPoint = fromNativeCode || endPoint.startsWith("/");
		if (!matchedEndPoint && this.serverUrls != null) {
			Iterator iterator = this.serverUrls.values().iterator();

			while (iterator.hasNext()) {
				String url = (String) iterator.next();
				if (url != null && endPoint.startsWith(url)) {
					matchedEndPoint = true;
					break;
				}
			}
		}

		if (!matchedEndPoint) {
			return false;
		}

		// Without a user there is no account whose token could be renewed.
		if (this.userMode == SessionManager.UserMode.NOUSER) {
			return false;
		}

		// an external token without a refresh token cannot be renewed
		if (this.externalToken && this.refreshToken == null) {
			return false;
		}

		// Renews synchronously: the queue is paused while the refresh grant runs, and a rejected
		// refresh falls back to a password grant. The finally block resumes the queue on every
		// path, including the early false returns. An InvalidParameterSpecException reports
		// oauthclientError and drops the access token, yet still returns true.
		try {
			ApiRequest loginRequest = this.createTokenRequest(this.userName, this.password, null, true,
					null);
			this.requestQueue.pause();
			this.requestQueue.track(loginRequest);
			loginRequest.execute();
		} catch (InvalidParameterSpecException e) {
			this.onLogonFailure(R.string.rentatix_oauthclientError, true);
		} catch (HttpResponseException e) {
			// refresh token rejected, fall back to a password grant
			try {
				ApiRequest passwordRequest = this.createTokenRequest(this.userName, this.password, null, false,
						null);
				this.requestQueue.track(passwordRequest);
				passwordRequest.execute();
			} catch (Exception retryError) {
				this.onLogonFailure(R.string.rentatix_loginCookieError, true);
				return false;
			}
		} catch (Exception e) {
			this.onLogonFailure(R.string.rentatix_loginCookieError, true);
			return false;
		} finally {
			this.requestQueue.resume();
		}
		return true;
	}
}
