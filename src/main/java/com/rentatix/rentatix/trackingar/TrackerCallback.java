package com.rentatix.rentatix.trackingar;

/**
 * Callbacks for page load completion and string messages.
 */
public interface TrackerCallback {
    void onPageLoaded();

    void onMessage(String message);
}
