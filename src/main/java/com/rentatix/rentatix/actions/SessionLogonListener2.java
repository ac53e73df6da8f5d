package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.SyncManager2;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Detects logon events, removes the listener and completes the action.
 * On success links the local data to the logged in user and triggers a sync
 */
final class SessionLogonListener2 implements SessionManagerLogonEvents
{
    /**
     * Parent callback
     */
    final ActionOwnerCallback parent;

    /**
     * Session manager being listened to.
     */
    final SessionManager manager;

    /**
     * Constructor
     * @param actionOwnerCallback Parent
     * @param sessionManager Parent state manager
     */
    SessionLogonListener2(final ActionOwnerCallback actionOwnerCallback,
            final SessionManager sessionManager)
    {
        // The parent gives access to the login action that this listener completes.
        this.parent = actionOwnerCallback;
        // The same manager is kept so that the listener removes itself from the instance it was
        // added to.
        this.manager = sessionManager;
    }

    /**
     * The listener is removed first so that later logon events cannot run this completion again.
     * The session state is cleared only after registerChannelAura, which still reads the owner's
     * session user.
     */
    @Override
    public final void onLogonSucceeded()
    {
        // Remove unwanted notifications
        manager.removeLogonListener(this);

        // Assign logged in user as owner of data associated with this install
        parent.owner.dataManager.getRepository().registerChannelAura(
                parent.owner.deviceId, manager.getUserId(), parent.owner.sessionUser,
                parent.owner.username);

        // Trigger sync
        SyncManager2.start();

        // Clean up state held in the data manager since it's no longer needed
        parent.owner.dataManager.clearSessionState();
        // The action finishes only after the sync has started and the session state has been
        // cleared.
        parent.owner.finishWith(null);
    }

    @Override
    public final void onLogonFailed(final int error)
    {
        // Remove listener on failure
        manager.removeLogonListener(this);
        // The failure is reported after the listener is removed, so a later event cannot complete
        // the action a second time.
        parent.owner.failWithResource(error);
    }

    @Override
    public final void onLogoff()
    {
        //not needed
    }

}
