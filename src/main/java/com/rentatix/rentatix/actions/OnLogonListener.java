/*
 * Waits for a logon on behalf of OwnedChannelsAction, then loads either from the server or from
 * the session depending on fromServer. A failed logon fails the action with the reason as resource
 * id, and logoff events are ignored.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class OnLogonListener implements SessionManagerLogonEvents {
    final OwnedChannelsAction owner;

    OnLogonListener(OwnedChannelsAction action) {
        owner = action;
    }

    @Override
    public final void onLogonSucceeded() {
        owner.dataManager.getSessionManager().removeLogonListener(owner.logonListener);
        if (owner.fromServer) {
            owner.loadOwnedPage();
            return;
        } else {
            owner.loadFromSession();
            return;
        }
    }

    @Override
    public final void onLogonFailed(int reason) {
        owner.dataManager.getSessionManager().removeLogonListener(owner.logonListener);
        owner.failWithResource(reason);
    }

    @Override
    public final void onLogoff() {
    }
}
