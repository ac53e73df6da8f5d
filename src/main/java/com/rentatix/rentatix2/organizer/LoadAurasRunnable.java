/*
 * Stores the logout action in pendingAction before executing it, so LoginRequiredCallback can
 * clear it when the result arrives. The callback reaches the activity through this runnable.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.LogoutAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Shows a progress dialog and starts the logout action.
 */
final class LoadAurasRunnable implements Runnable {

    LoadAurasRunnable(MeActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MeActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void run() {
        activity.showDialog(0);
        activity.pendingAction = new LogoutAction(new LoginRequiredCallback(
                this), (byte) 0);
        DataManager.getInstance().execute(activity.pendingAction);
    }

}
