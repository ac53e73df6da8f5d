/*
 * Runnable that gives back one resumeGate permit, adding to the permits PreloadWaitTask waits for.
 */
package com.rentatix.rentatix2;

final class ReleaseTask implements Runnable {
    final StarterActivity activity;

    ReleaseTask(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resumeGate.release();
    }
}
