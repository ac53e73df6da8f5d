package com.rentatix.rentatix.augmentationevents;

/**
 * Augmentation event that signals that an augmentation was attached to the screen (fullscreen).
 */
public class AugmentationAttached extends AugmentationEvent {
    /**
     * augID names the augmentation now shown fullscreen.
     */
    public AugmentationAttached(String augID) {
        super(augID);
    }
}
