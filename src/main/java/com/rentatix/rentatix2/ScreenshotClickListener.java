/*
 * Starts a screenshot capture on a new thread after disabling the button and showing progress
 * dialog 1. The runnables that ScreenshotCallback posts to the UI thread undo both steps.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class ScreenshotClickListener implements View.OnClickListener {
    final CustomTrackingActivity activity;
    final String auraId;
    ScreenshotClickListener(CustomTrackingActivity activity, String auraId) {
        this.activity = activity;
        this.auraId = auraId;
    }
    @Override
    public final void onClick(final View v) {
        activity.screenshotButton.setEnabled(false);
        activity.showDialog(1);
        final ScreenshotCallback callback = new ScreenshotCallback(this);
        new Thread(new CaptureRunnable(this, callback)).start();
    }
}
