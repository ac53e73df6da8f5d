package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Callback starting a login request once the preceding request succeeds
 */
final class ActionOwnerCallback implements RequestCallback
{
    /**
     * Main owner of this callback
     */
    final LoginAction owner;

    /**
     * Constructor
     * @param loginAction Parent
     */
    ActionOwnerCallback(final LoginAction loginAction)
    {
        // The owner supplies the data manager, the credentials and the completion methods that
        // every later step of the login uses.
        this.owner = loginAction;
    }

    /**
     * @see com.rentatix.rentatix.callback.RequestCallback#onFailure(int)
     */
    @Override
    public final void onFailure(final int error)
    {
        // A failure of the preceding request ends the login before any logon listener is
        // registered, so nothing has to be removed here.
        owner.failWithResource(error);
    }

    /**
     * Start authentication once the request succeeded
     * @see com.rentatix.rentatix.callback.RequestCallback#onSuccess(java.lang.Object)
     */
    @Override
    public final void onSuccess(final Object result)
    {
        // Create per-login-request specific objects
        final SessionManager sessionManager = owner.dataManager.getSessionManager();
        // A fresh listener is made for each login so that it can remove itself after the first
        // success or failure.
        final SessionManagerLogonEvents logonListener = new SessionLogonListener2(this,
                sessionManager);

        // Authenticate user
        sessionManager.addLogonListener(logonListener);
        // The listener has to be registered before login is called, or a result reported straight
        // away by login would be lost.
        sessionManager.login(owner.username, owner.password);
    }

}
