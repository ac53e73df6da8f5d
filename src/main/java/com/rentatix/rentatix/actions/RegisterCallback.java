/*
 * Runs once the repository has fetched the unplaced auras of the current user name for
 * RegisterAction. Only the arrival of that result matters, not its content, and it starts server
 * registration.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class RegisterCallback implements RequestCallback
{
    /**
     * ResultCallback triggering callbacks
     */
    final RegisterAction action;

    /**
     * Constructor
     * @param registerAction Action performing callbacks
     */
    RegisterCallback(final RegisterAction registerAction)
    {
        this.action = registerAction;
    }

    @Override
    public final void onFailure(final int error)
    {
        action.failWithResource(error);
    }

    @Override
    public final void onSuccess(final Object result)
    {
        // Create per-register-request specific objects
        final SessionManager sessionManager = action.dataManager.getSessionManager();
        // A new listener is added before register is called, so a logon event raised during the
        // call is not missed. The listener removes itself on both success and failure.
        final SessionManagerLogonEvents logonListener = new RegisterLogonListener(this,
                sessionManager);

        // Register user
        sessionManager.addLogonListener(logonListener);
        sessionManager.register(action.userName, action.password, action.email);
    }
}
