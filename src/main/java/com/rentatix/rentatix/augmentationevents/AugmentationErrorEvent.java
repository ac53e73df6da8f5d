package com.rentatix.rentatix.augmentationevents;

/**
 * Augmentation event that signals that an augmentation's data could not be loaded.
 */
public class AugmentationErrorEvent extends AugmentationEvent {
    /**
     * augID names the augmentation whose data failed to load.
     */
    public AugmentationErrorEvent(String augID) {
        super(augID);
    }
}
