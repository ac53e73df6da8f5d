package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Tells a logon listener that the session is logged on; marks the session logged on first.
 */
final class LogonSuccessEvent implements NotifierWorker<SessionManagerLogonEvents> {

    final SessionManager sessionManager;

    LogonSuccessEvent(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void deliver(SessionManagerLogonEvents target) {
        // The listener is told only when markLoggedOn returns true; otherwise nothing is delivered
        // to it.
        if (this.sessionManager.markLoggedOn()) {
            target.onLogonSucceeded();
        }
    }
}
