/*
 * Carries what is needed to fetch one augmentation: its id, revision, type code, download URL and
 * whether the fetch is a preload. Fields are set only in the constructor and read through getters.
 */
package com.rentatix.rentatix.dataevents;

import com.rentatix.rentatix.application.AugmentationType;

/**
 * Data Event to signal that an augmentation is needed.
 */
public class AugmentationDataRequired extends DataEvent
{
    private String augDataId;
    private String augRevision;
    /**
     * Kept as the raw int code; getAugmentationType maps it through AugmentationType.fromValue on
     * each call rather than at construction.
     */
    private int augType;
    private String augDataUrl;
    private boolean preload;

    public AugmentationDataRequired(String augDataId, String augRevision, int augType, String augDataUrl, boolean preload)
    {
        this.augDataId = augDataId;
        this.augRevision = augRevision;
        this.augType = augType;
        this.augDataUrl = augDataUrl;
        this.preload = preload;
    }

    public final String getAugDataId()
    {
        return augDataId;
    }

    public final String getAugRevision()
    {
        return augRevision;
    }

    public final AugmentationType getAugmentationType()
    {
        return AugmentationType.fromValue(augType);
    }

    public final String getAugDataUrl()
    {
        return augDataUrl;
    }

    public final boolean isPreload()
    {
        return preload;
    }
}
