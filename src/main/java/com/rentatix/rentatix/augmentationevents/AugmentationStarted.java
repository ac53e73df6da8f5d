package com.rentatix.rentatix.augmentationevents;

/**
 * Augmentation event that signals that an augmentation has started.
 */
public class AugmentationStarted extends AugmentationEvent {
    private String worldId;

    /**
     * Creates an AugmentationStarted event
     * 
     * @param augID the augmentation id
     */
    public AugmentationStarted(String augID) {
        super(augID);
    }

    public AugmentationStarted(String augID, String worldId) {
        super(augID);
        this.worldId = worldId;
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
