package com.rentatix.rentatix.addaura;

/**
 * What a drag on the positioning surface does to the overlay: move it or rotate it. The tracker
 * takes the mode as an int through setDragMode.
 */
public enum AugmentationDragMode {
    DRAG_MODE_MOVING,
    DRAG_MODE_ROTATING;

    /**
     * @return the int the tracker's setDragMode takes for this mode
     */
    public static int getValue(AugmentationDragMode mode) {
        // This is the ordinal, so the declaration order is the tracker's value: moving 0, rotating
        // 1. Reordering the constants changes what the tracker receives.
        return mode.ordinal();
    }
}
