package com.rentatix.rentatix.interfaces;

/**
 * Has no methods; it only marks the type passed to setAugmentationErrorCallback.
 */
public interface TrackerErrorLogger {
}
