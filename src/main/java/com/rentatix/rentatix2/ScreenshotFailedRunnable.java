/*
 * Runs on the UI thread after a failed capture: it re-enables the screenshot button and closes
 * dialog 1 before showing the screenshot failure dialog.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.R;

final class ScreenshotFailedRunnable implements Runnable {
    final ScreenshotCallback callback;
    ScreenshotFailedRunnable(ScreenshotCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void run() {
        callback.parent.activity.screenshotButton.setEnabled(true);
        callback.parent.activity.dismissDialog(1);
        callback.parent.activity.showDialog(R.string.rentatix_screenshotFailed);
    }
}
