/*
 * Runnable that gives one permit back to the activity's resumeGate, the gate PreloadWaitTask waits
 * on.
 */
package com.rentatix.rentatix2;

final class StarterReleaseTask implements Runnable {
    final StarterActivity activity;

    StarterReleaseTask(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resumeGate.release();
    }
}
