package com.rentatix.rentatix.interfaces;

/**
 * The type passed to setAugmentationErrorCallback; the tracker reports its errors through it.
 */
public interface TrackerErrorLogger {
    void onTrackerError(int eventType, int code, String module, String details);
}
