package com.rentatix.rentatix.dataevents;

/**
 * Data Event to signal that an overlay fetch is required.
 */
public class OverlayGetDataRequired extends DataEvent
{
    /**
     * Assigned only from outside this class; it defaults to null and false.
     */
    private String overlayId;
    private boolean preload;

    public final String getOverlayId()
    {
        return overlayId;
    }

    public final boolean isPreload()
    {
        return preload;
    }
}
