package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Tells a logon listener that the user was logged off (after a logout request, or because the
 * server refused the session).
 */
final class LogoutEvent implements NotifierWorker<SessionManagerLogonEvents> {

    final SessionManager sessionManager;
    final boolean success;
    final int messageId;

    LogoutEvent(SessionManager sessionManager, boolean success, int messageId) {
        this.sessionManager = sessionManager;
        this.success = success;
        this.messageId = messageId;
    }

    @Override
    public final void deliver(SessionManagerLogonEvents target) {
        target.onLogoff();
    }
}
