package com.rentatix.rentatix.application;

/**
 * The mode of the screen now in front, as the tracking and overlay screens set it (5 while an
 * aura is viewed, 8 while the overlay library is shown); 0 when none is set.
 */
public final class ScreenState {
    /**
     * 0 means no mode is set, so setState(0) has the same effect as clear().
     */
    private int state = 0;

    public final synchronized void setState(int state) {
        this.state = state;
    }

    public final synchronized void clear() {
        this.state = 0;
    }

    /** @return true while a mode is set */
    public final synchronized boolean isActive() {
        // Any non-zero value counts as active, not only 5 or 8.
        return this.state != 0;
    }
}
