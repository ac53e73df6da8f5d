package com.rentatix.rentatix.trackingar;

/**
 * The different states the tracking screen runs in.
 */
public enum TrackingState {

    /** The initial tracking state, where the tracker is attempting to detect a trigger image. */
    DETECTING,

    /** An aura is being tracked. */
    TRACKING,

    /** An aura is being shown in fullscreen. */
    TRACKING_FULLSCREEN,

    /**
     * The info-pane is shown. Leaving this state has to be requested from the info-pane.
     */
    NON_TRACKING_INFO_PANE,

    /** The tracking screen is idle, e.g. while the activity is paused. */
    IDLE;

}
