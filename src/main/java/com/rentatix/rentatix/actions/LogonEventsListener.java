package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * <p>Listens to logon events for an action: on a successful logon the action runs,
 * otherwise the action fails with the given reason.</p>
 */
final class LogonEventsListener implements SessionManagerLogonEvents {

    final DataManagerAction action;

    LogonEventsListener(final DataManagerAction action) {
        this.action = action;
    }

    /**
     * Logging off while waiting for a logon neither runs nor fails the action.
     */
    @Override
    public final void onLogoff() {
    	// Do nothing
    }

    /**
     * Removed before failing so that a later logon event cannot reach this action again; an
     * event posted before the removal finds it gone and does nothing.
     */
    @Override
    public final void onLogonFailed(final int reason) {
        // Let's un-hook
        if (this.action.dataManager.getSessionManager().removeLogonListener(this.action.logonListener))
            this.action.failWithResource(reason);
    }

    /**
     * Unhooked first so the action runs once only, even if further logons follow or were already
     * posted to this listener.
     */
    @Override
    public final void onLogonSucceeded() {
        // Let's un-hook
        if (this.action.dataManager.getSessionManager().removeLogonListener(this.action.logonListener))
            this.action.execute();
    }
}
