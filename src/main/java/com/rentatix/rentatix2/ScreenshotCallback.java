package com.rentatix.rentatix2;

import com.rentatix.rentatix.trackingar.TrackerCallback;

/**
 * Moves tracker results onto the UI thread: onPageLoaded means the capture failed, and onMessage
 * carries the file path.
 */
final class ScreenshotCallback implements TrackerCallback {
    final ScreenshotClickListener parent;
    ScreenshotCallback(ScreenshotClickListener parent) {
        this.parent = parent;
    }
    @Override
    public final void onPageLoaded() {
        parent.activity.runOnUiThread(new ScreenshotFailedRunnable(this));
    }
    @Override
    public final void onMessage(final String filePath) {
        parent.activity.runOnUiThread(new ScreenshotReadyRunnable(this, filePath));
    }
}
