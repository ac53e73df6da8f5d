package com.rentatix.rentatix.augmentationevents;

/**
 * Augmentation event that signals that an augmentation has started.
 */
public class AugmentationStarted extends AugmentationEvent {
    /**
     * Never assigned here, so getWorldId returns null.
     */
    private String worldId;

    /**
     * Creates an AugmentationStarted event
     * 
     * @param augID the augmentation id
     */
    public AugmentationStarted(String augID) {
        super(augID);
    }

    /**
     * Gets the world id of this event
     *
     * @return the world id
     */
    public final String getWorldId() {
        return this.worldId;
    }
}
