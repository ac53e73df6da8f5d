/*
 * Waits for three resumeGate permits from the start-up steps, then refreshes and starts syncing.
 * It then hands either the second splash video or the tracking launch to the UI thread.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.SyncManager2;

final class PreloadWaitTask implements Runnable {
    final StarterActivity activity;

    PreloadWaitTask(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // acquire blocks, so running this on the UI thread would freeze it; the next step goes
            // back to that thread through runOnUiThread.
            activity.resumeGate.acquire(3);
            // Either flag asks for a transition. For example, delayedStart false with
            // cloudBackground true launches tracking directly with the transition extra.
            boolean showTransition = activity.delayedStart || activity.cloudBackground;

            final SplashVideo2StartTask splashTask
                    = new SplashVideo2StartTask(PreloadWaitTask.this);
            Runnable launchTask = new LaunchTrackingTask(PreloadWaitTask.this, showTransition);

            DataManager.getInstance().refreshSync();

            SyncManager2.start();

            // play the second video or start the tracking activity directly
            activity.runOnUiThread(activity.delayedStart ? splashTask : launchTask);
        } catch (InterruptedException ignored) {
        }

    }

}
