package com.rentatix.rentatix.trackingar;

/**
 * Callbacks for the result of a screenshot request: a failure, or the file path of the screenshot.
 */
public interface TrackerCallback {
    void onScreenshotFailed();

    void onScreenshotReady(String filePath);
}
