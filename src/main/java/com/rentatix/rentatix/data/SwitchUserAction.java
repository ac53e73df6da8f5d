package com.rentatix.rentatix.data;

/**
 * Run once a guest's token has been refreshed: logs on as the given user, handing over the guest's
 * access token so that the guest's data is imported into that user.
 */
final class SwitchUserAction implements Runnable {

    final SessionManager sessionManager;
    final String username;
    final String password;

    SwitchUserAction(SessionManager sessionManager, String username, String password) {
        this.sessionManager = sessionManager;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        // This runs only after the guest's token refresh, so the token handed over is the
        // refreshed one.
        this.sessionManager.loginWithAccessToken(this.username, this.password);
    }
}
