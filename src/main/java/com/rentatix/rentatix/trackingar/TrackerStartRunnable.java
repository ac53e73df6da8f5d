/*
 * Restarts the main view's camera preview for the activity; a RentatixNumberedException from the
 * restart becomes a dialog showing the string resource that the exception carries.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class TrackerStartRunnable implements Runnable {
    final TrackerEventDispatcher owner;

    TrackerStartRunnable(TrackerEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.activity.mainView.getCamera().restartPreview(this.owner.activity);
        } catch (RentatixNumberedException ex) {
            this.owner.activity.showDialog(ex.getResourceId());
        }
    }
}
