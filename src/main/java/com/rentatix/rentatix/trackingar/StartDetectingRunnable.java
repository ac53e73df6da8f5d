/*
 * Starts the activity's tracker, then switches the activity to DETECTING, passing null for the
 * aura id.
 */
package com.rentatix.rentatix.trackingar;

final class StartDetectingRunnable implements Runnable {
    final MainActivity activity;

    StartDetectingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.tracker.trackerStart();
        this.activity.updateTrackingState(TrackingState.DETECTING, false, null, false);
    }
}
