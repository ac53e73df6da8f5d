package com.rentatix.rentatix.data;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback of the /token request. The response carries "access_token", optionally
 * "refresh_token", and an object "servers" with the base URLs of the servers under the keys
 * "oauth", "api", "phone" and "match". After a password grant the user's details are fetched (or, when a previous access
 * token was handed over, that token's data is imported first); after a refresh grant the retry
 * action, if any, runs.
 */
final class TokenCallback implements RequestCallback {

    final SessionManager sessionManager;
    final boolean refresh;
    final Runnable retryAction;
    final String username;
    final String password;
    final String previousAccessToken;

    TokenCallback(SessionManager sessionManager, boolean refresh, Runnable retryAction, String username,
            String password, String previousAccessToken) {
        this.sessionManager = sessionManager;
        this.refresh = refresh;
        this.retryAction = retryAction;
        this.username = username;
        this.password = password;
        this.previousAccessToken = previousAccessToken;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            JSONObject json = (JSONObject) result;
            // getString throws when access_token is missing, and that ends in the logon failure
            // below.
            String accessToken = json.getString("access_token");
            // Without a new refresh_token the stored one is kept, so a response carrying only an
            // access token leaves it in place.
            String refreshToken = json.has("refresh_token") ? json.getString("refresh_token")
                    : this.sessionManager.refreshToken;
            this.sessionManager.accessToken = accessToken;
            this.sessionManager.refreshToken = refreshToken;
            if (json.has("servers")) {
                // Without "servers" the URLs already set stay as they are, and servers that have
                // none use the sign-in server's URL.
                this.sessionManager.setServerUrls(json.getJSONObject("servers"));
            }
            this.sessionManager.saveTokens(accessToken, refreshToken);
        } catch (JSONException e) {
            // A token response that cannot be read counts as an authentication failure.
            this.sessionManager.onLogonFailure(R.string.rentatix_loginAuthenticationError, true);
            return;
        }

        // A refresh grant stops here: the user is left unchanged and only the action waiting for
        // the new token runs.
        if (this.refresh) {
            if (this.retryAction != null) {
                this.retryAction.run();
            }
            return;
        }

        this.sessionManager.userName = this.username;
        // A null password keeps the one already stored.
        if (this.password != null) {
            this.sessionManager.password = this.password;
        }
        // The import runs only when the handed-over token differs from the new one, so a session
        // never imports from its own token.
        if (this.previousAccessToken != null
                && !this.previousAccessToken.equals(this.sessionManager.accessToken)) {
            this.sessionManager.importData(this.previousAccessToken);
        } else {
            // requestUserDetails is also reached when no previous token was handed over.
            this.sessionManager.requestUserDetails();
        }
    }

    @Override
    public final void onFailure(int errorResId) {
        this.sessionManager.onLogonFailure(errorResId, this.refresh);
    }
}
