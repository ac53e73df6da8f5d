/*
 * Runs on the GL thread, where the tracking-error handler queues it after stopping the tracker,
 * and clears the tracker's augmentations.
 */
package com.rentatix.rentatix.trackingar;

final class CleanUpRunnable implements Runnable {

    final AugErrorRunnable parent;

    CleanUpRunnable(final AugErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.activity.tracker.cleanUpAugmentations();
    }
}
