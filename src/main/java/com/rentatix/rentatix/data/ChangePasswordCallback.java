/*
 * Finishes a password change. On success the new password is stored on the manager and persisted
 * through setPassword before autoLogon runs; on failure the code goes to onLogonFailure with false
 * as its second argument.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.callback.RequestCallback;

final class ChangePasswordCallback implements RequestCallback {
    
    final SessionManager manager;
    final String password;

    ChangePasswordCallback(SessionManager manager, String password) {
        this.manager = manager;
        this.password = password;
    }

    @Override
    public final void onFailure(int internalErrorCode) {
        manager.onLogonFailure(internalErrorCode, false);
    }

    @Override
    public final void onSuccess(Object result) {
        manager.password = password;
        manager.setPassword(manager.password);
        manager.autoLogon();
    }
}
