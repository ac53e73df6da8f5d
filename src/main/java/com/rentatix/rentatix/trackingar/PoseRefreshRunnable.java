/*
 * Closes the main activity's popup view when run, reaching the activity through the owning
 * TrackerEventDispatcher.
 */
package com.rentatix.rentatix.trackingar;

final class PoseRefreshRunnable implements Runnable {
    final TrackerEventDispatcher owner;

    PoseRefreshRunnable(TrackerEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.popupView.close();
    }
}
