package com.rentatix.rentatix.augmentationevents;

/**
 * The base class of the call-to-action events an augmentation sends when it is tapped.
 */
public abstract class AugmentationAction extends AugmentationEvent {
    /**
     * augID names the augmentation that was tapped.
     */
    public AugmentationAction(String augID) {
        super(augID);
    }
}
