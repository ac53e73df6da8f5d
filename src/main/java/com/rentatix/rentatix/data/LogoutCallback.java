package com.rentatix.rentatix.data;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Callback of the /user/logout request: the local user is cleared whether or not the server
 * accepted the logout.
 */
final class LogoutCallback implements RequestCallback {

    final SessionManager sessionManager;

    LogoutCallback(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void onSuccess(Object result) {
        // A success carries no message, so 0 is passed, which is never a valid resource id.
        this.sessionManager.clearUser(true, 0);
    }

    @Override
    public final void onFailure(int errorResId) {
        // The user is cleared on failure as well, with the server's error id kept.
        this.sessionManager.clearUser(false, errorResId);
    }
}
