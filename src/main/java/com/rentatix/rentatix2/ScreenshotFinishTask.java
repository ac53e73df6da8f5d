/*
 * Keeps the activity from construction so that finish() can be called on it later, by whatever
 * code runs this task.
 */
package com.rentatix.rentatix2;

/**
 * Task that finishes ScreenshotActivityA2.
 */
final class ScreenshotFinishTask implements Runnable {
    final ScreenshotActivityA2 activity;

    ScreenshotFinishTask(ScreenshotActivityA2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }

}
