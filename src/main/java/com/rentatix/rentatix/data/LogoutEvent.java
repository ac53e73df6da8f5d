package com.rentatix.rentatix.data;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

/**
 * Tells a logon listener that the user was logged off (after a logout request, or because the
 * server refused the session).
 */
final class LogoutEvent implements NotifierWorker<SessionManagerLogonEvents> {

    /** The listeners are told only that the user is gone; how the logout went is not passed on. */
    LogoutEvent(SessionManager sessionManager, boolean success, int messageId) {
    }

    @Override
    public final void deliver(SessionManagerLogonEvents target) {
        // Every listener gets the same call, because the event holds no state.
        target.onLogoff();
    }
}
