package com.rentatix.rentatix.actions;

/**
 * Polls for a user; once one exists, and no logon has completed meanwhile, it stops further polls
 * and triggers an automatic logon.
 */
final class LogonPollRunnable implements Runnable {

    final DataManagerAction action;

    LogonPollRunnable(final DataManagerAction action) {
        this.action = action;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // Nothing happens while there is no user, so the next scheduled poll tries again.
        if(!this.action.dataManager.getSessionManager().isNoUser()
                && !this.action.dataManager.getSessionManager().isLoggedOn()) {
            // Cancel any further polls
            this.action.dataManager.getMainHandler().removeCallbacks(this);
            // Try to log in again
            this.action.dataManager.getSessionManager().autoLogon();
        } else if (this.action.dataManager.getSessionManager().isNoUser() && this.action.getLoginDelay() > 0) {
            this.action.dataManager.getMainHandler().postDelayed(this, this.action.getLoginDelay());
        }
    }

}
