package com.rentatix.rentatix2;

import com.rentatix.rentatix.trackingar.TrackerCallback;

/**
 * Moves tracker results onto the UI thread: onScreenshotFailed means the capture failed, and
 * onScreenshotReady carries the file path.
 */
final class ScreenshotCallback implements TrackerCallback {
    final ScreenshotClickListener parent;
    ScreenshotCallback(ScreenshotClickListener parent) {
        this.parent = parent;
    }
    @Override
    public final void onScreenshotFailed() {
        parent.activity.runOnUiThread(new ScreenshotFailedRunnable(this));
    }
    @Override
    public final void onScreenshotReady(final String filePath) {
        parent.activity.runOnUiThread(new ScreenshotReadyRunnable(this, filePath));
    }
}
