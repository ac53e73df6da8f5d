/*
 * Returns the main activity to TRACKING for its current aura id, then, if a fullscreen switch was
 * pending, moves on to TRACKING_FULLSCREEN and clears the flag so it is not repeated.
 */
package com.rentatix.rentatix.trackingar;

final class RestoreTrackingStateRunnable implements Runnable {
    final TrackerEventDispatcher owner;

    RestoreTrackingStateRunnable(TrackerEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.updateTrackingState(TrackingState.TRACKING, false, this.owner.activity.currentAuraId, false);
        if (this.owner.activity.fullscreenPending) {
            this.owner.activity.updateTrackingState(TrackingState.TRACKING_FULLSCREEN, false, this.owner.activity.currentAuraId, false);
            this.owner.activity.fullscreenPending = false;
        }
    }
}
