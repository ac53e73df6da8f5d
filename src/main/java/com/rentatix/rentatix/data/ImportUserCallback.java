/*
 * Starts an automatic logon once a user import succeeds, and reports a failure code to
 * onLogonFailure with false as its second argument.
 */
package com.rentatix.rentatix.data;

import com.rentatix.rentatix.callback.RequestCallback;

final class ImportUserCallback implements RequestCallback {
    
    final SessionManager manager;

    ImportUserCallback(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailure(int code) {
        manager.onLogonFailure(code, false);
    }

    @Override
    public final void onSuccess(Object result) {
        manager.autoLogon();
    }
    
}
