package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.SyncManager2;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Processes logon events for {@link LogoutAction}
 */
final class LogoutLogonListener implements SessionManagerLogonEvents
{
    /**
     * Caller
     */
    final LogoutAction action;

    /**
     * Constructor
     * @param logoutAction Caller
     */
    LogoutLogonListener(final LogoutAction logoutAction)
    {
        // The action gives access to the session manager cached in execute and to the logout
        // callback.
        this.action = logoutAction;
    }

    /**
     * A logon that succeeds after the logout removes this listener, starts a sync, clears the
     * session state and completes the action.
     */
    @Override
    public final void onLogonSucceeded()
    {
        action.sessionManager.removeLogonListener(this);
        // The sync is started before the session state is cleared, matching the order used on
        // failure.
        SyncManager2.start();
        DataManager.getInstance().clearSessionState();
        action.finishWith(null);
    }

    /**
     * A failed logon still syncs and clears the session state before the error is reported.
     */
    @Override
    public final void onLogonFailed(final int error)
    {
        // Remove listener
        action.sessionManager.removeLogonListener(this);

        // Trigger sync
        SyncManager2.start();

        // Clear the session state held by the data manager
        action.dataManager.clearSessionState();

        // Error callback
        action.failWithResource(error);
    }

    /**
     * After the server has logged out, the stored channels, views and Auras are cleared; the
     * removed Auras arrive at LogoutAuraListCallback, which updates the subscriptions.
     */
    @Override
    public final void onLogoff()
    {
        action.dataManager.getRepository().clearChannelsViewsAndAuras(action.logoutCallback);
    }

}
