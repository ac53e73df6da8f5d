/*
 * Ends the main activity with an OK result, unless it has recorded a tracking error, which is then
 * rethrown as a RuntimeException and the finish is skipped.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;

final class ActivityFinishRunnable implements Runnable {
    final MainActivity activity;

    ActivityFinishRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setResult(Activity.RESULT_OK);
        if (this.activity.trackingError != null) {
            throw new RuntimeException(this.activity.trackingError);
        }
        this.activity.finish();
    }
}
