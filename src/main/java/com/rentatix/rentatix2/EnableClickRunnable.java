/*
 * Makes the tracking screen's organizer button clickable again at the time this task runs.
 */
package com.rentatix.rentatix2;

final class EnableClickRunnable implements Runnable {
    final CustomTrackingActivity activity;
    EnableClickRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.organizerButton.setClickable(true);
    }
}
