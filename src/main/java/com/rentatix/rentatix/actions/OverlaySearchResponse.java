package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

/**
 * Container object for the various fields extracted during the json conversion phase of an overlay search
 */
class OverlaySearchResponse extends InterfaceBase
{
    /**
     * Array of overlays mapped by jackson json conversion function
     */
    public List<Overlay> results;

    /**
     * Required to instantiate object using json mapping function
     */
    private OverlaySearchResponse(){}
}
