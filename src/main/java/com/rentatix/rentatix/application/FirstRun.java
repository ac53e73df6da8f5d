package com.rentatix.rentatix.application;

import android.content.SharedPreferences;

/**
 * Whether the first run (the first-time guide) has been completed, kept in the DataManager's
 * preferences.
 */
public final class FirstRun {
    /**
     * The flag stays false until markDone is called, because getBoolean falls back to false for a
     * missing key.
     */
    private static final String KEY = "DMFirstRunDone";
    private final SharedPreferences preferences;

    FirstRun(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final boolean isDone() {
        return preferences.getBoolean(KEY, false);
    }

    public final void markDone() {
        // apply updates the in-memory value at once, so isDone returns true right away; the disk
        // write follows later.
        preferences.edit().putBoolean(KEY, true).apply();
    }
}
