package com.rentatix.rentatix.augmentationevents;

/**
 * Receives the augmentation events the tracker sends (set with
 * TrackerInterface.setAugmentationEventHandler).
 */
public interface AugmentationEventHandler {
    /**
     * Every event kind arrives here as the base type, so branch on the subclass.
     */
    void onAugmentationEvent(AugmentationEvent event);
}
