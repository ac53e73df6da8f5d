package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class AugErrorRunnable implements Runnable {

    final TrackingEventHandler activity;

    AugErrorRunnable(final TrackingEventHandler activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Stops the tracker before queueing augmentation cleanup on the GL thread, then shows
        // the tracking error dialog.
        this.activity.activity.tracker.trackerStop();
        // clean up the augmentations on the GL thread
        this.activity.activity.mainView.queueGlEvent(new CleanUpRunnable(this));

        this.activity.activity.showDialog(R.string.rentatix_augErrorTracking);

    }
}
