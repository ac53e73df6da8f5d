/*
 * Carries the screenshot request onto the background thread that ScreenshotClickListener starts,
 * passing the callback that later receives the capture result.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.trackingar.TrackerCallback;

final class CaptureRunnable implements Runnable {
    final ScreenshotClickListener parent;
    final TrackerCallback callback;
    CaptureRunnable(ScreenshotClickListener parent, TrackerCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }
    @Override
    public final void run() {
        parent.activity.requestScreenshot(callback);
    }
}
