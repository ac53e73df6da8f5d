package com.rentatix.rentatix.augmentationevents;

/**
 * The base class of all augmentation events.
 */
public abstract class AugmentationEvent {
    /**
     * auraId and type are set by the tracker that sends the event; until then they are null and 0.
     */
    private String auraId;
    private final String augID;
    private int type;

    /**
     * Creates an AugmentationEvent
     * 
     * @param augID the augmentation id
     */
    public AugmentationEvent(String augID) {
    	// Only the augmentation id is set on construction.
    	super();
    	this.augID = augID;
    }
    /**
     * Gets the augmentation id of the augmentation that triggered the event
     *
     * @return the augmentation id
     */
    public final String getAugID() {
        return this.augID;
    }

    /**
     * Gets the aura id of the augmentation that triggered the event
     *
     * @return the aura id
     */
    public final String getAuraId() {
        return this.auraId;
    }

    /**
     * Gets the type of the event that has occurred.
     *
     * @return the type of the event
     */
    public final int getType() {
        return this.type;
    }

    public final void setAuraId(String auraId) {
        this.auraId = auraId;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
