package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.SyncManager2;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Performs post registration cleanup
 */
final class RegisterLogonListener implements SessionManagerLogonEvents
{
    /**
     * Parent of filter
     */
    final RegisterCallback parent;

    /**
     * Session manager being listened to.
     */
    final SessionManager manager;

    /**
     * Constructor
     * @param registerCallback Parent
     * @param sessionManager Session manager being listened to
     */
    RegisterLogonListener(final RegisterCallback registerCallback,
            final SessionManager sessionManager)
    {
        // The parent gives access to the register action through parent.action.
        this.parent = registerCallback;
        // The manager is kept so that the listener removes itself from the same instance.
        this.manager = sessionManager;
    }

    /**
     * The listener is removed first so that later logon events cannot complete the action again.
     */
    @Override
    public final void onLogonSucceeded()
    {
        // Stop listening
        manager.removeLogonListener(this);

        /*
         * Assign registered user as owner of data associated with this install
         */
        parent.action.dataManager.getRepository().registerChannelAura(manager.getUserId(),
                manager.getUserId(), parent.action.previousUserName, parent.action.userName);

        // Trigger sync
        SyncManager2.start();

        // Clean up state held in the data manager since it's no longer needed
        parent.action.dataManager.clearSessionState();

        // The session state is cleared before finishing. registerChannelAura reads previousUserName
        // and userName from the action, not from that state.
        parent.action.finishWith(null);
    }

    @Override
    public final void onLogonFailed(final int error)
    {
        // Stop listening to updates
        manager.removeLogonListener(this);

        // On failure no data is reassigned and no sync is started.
        parent.action.failWithResource(error);
    }

    @Override
    public final void onLogoff()
    {
        //not needed
    }

}
