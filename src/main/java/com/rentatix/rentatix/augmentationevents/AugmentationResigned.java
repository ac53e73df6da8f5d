package com.rentatix.rentatix.augmentationevents;

/**
 * Augmentation event that signals that an augmentation was let go and tracking went back to detecting.
 */
public class AugmentationResigned extends AugmentationEvent {
    /**
     * augID names the augmentation that was let go.
     */
    public AugmentationResigned(String augID) {
        super(augID);
    }
}
