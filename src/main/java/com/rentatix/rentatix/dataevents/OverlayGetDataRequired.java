package com.rentatix.rentatix.dataevents;

/**
 * Data Event to signal that an overlay fetch is required.
 */
public class OverlayGetDataRequired extends DataEvent
{
    private String overlayId;
    private boolean preload;

    public OverlayGetDataRequired(String overlayId, boolean preload)
    {
        this.overlayId = overlayId;
        this.preload = preload;
    }

    public final String getOverlayId()
    {
        return overlayId;
    }

    public final boolean isPreload()
    {
        return preload;
    }
}
