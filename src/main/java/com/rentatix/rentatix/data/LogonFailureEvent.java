package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Tells a logon listener that the logon failed, with the string resource id of the reason.
 */
final class LogonFailureEvent implements NotifierWorker<SessionManagerLogonEvents> {

    final SessionManager sessionManager;
    final int reason;

    LogonFailureEvent(SessionManager sessionManager, int reason) {
        this.sessionManager = sessionManager;
        this.reason = reason;
    }

    @Override
    public final void deliver(SessionManagerLogonEvents target) {
        target.onLogonFailed(this.reason);
    }
}
