package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Tells a logon listener that the logon failed, with the string resource id of the reason.
 */
final class LogonFailureEvent implements NotifierWorker<SessionManagerLogonEvents> {

    /**
     * This is a string resource id, passed unchanged to onLogonFailed.
     */
    final int reason;

    LogonFailureEvent(SessionManager sessionManager, int reason) {
        this.reason = reason;
    }

    @Override
    public final void deliver(SessionManagerLogonEvents target) {
        // Each listener receives the same reason id.
        target.onLogonFailed(this.reason);
    }
}
