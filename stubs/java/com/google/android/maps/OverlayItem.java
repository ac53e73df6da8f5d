/*
 * Stand-in for com.google.android.maps.OverlayItem of the Google Maps v1 add-on (not available
 * outside the Google APIs system image): one marker (point, title, snippet) of an ItemizedOverlay.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.mPoint = point;
        this.mTitle = title;
        this.mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /** Null: the overlay's default marker is drawn. */
    public Drawable getMarker(int stateBitset) {
        return null;
    }

    /** A non-zero state shows the drawable pressed. */
    public static void setState(Drawable drawable, int stateBitset) {
        // Unlike the library, which sets the focused, selected and pressed states separately, any
        // non-zero bitset shows pressed.
        drawable.setState(stateBitset != 0 ? new int[] {android.R.attr.state_pressed} : new int[0]);
    }
}
