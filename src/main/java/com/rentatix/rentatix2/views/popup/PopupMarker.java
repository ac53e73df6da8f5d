/*
 * Integer constants for the three states that PopupStateController tracks: open, peek and closed.
 */
package com.rentatix.rentatix2.views.popup;

/**
 * Popup drawer states.
 */
public interface PopupMarker {
    public static final int STATE_OPEN =  300;
    public static final int STATE_PEEK =  301;
    public static final int STATE_CLOSED =  302;
}
