/*
 * Pans a map in a straight line between two points by recentering the owner's controller on each
 * animation frame, working in integer microdegrees.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.google.android.maps.GeoPoint;

public final class MapPanAnimation extends Animation {

    final AuraMapOverlay owner;
    private final int startLatE6;
    private final int startLngE6;
    private final int latDelta;
    private final int lngDelta;

    public MapPanAnimation(AuraMapOverlay parent, GeoPoint from, GeoPoint to) {
        super();
        owner = parent;
        startLatE6 = from.getLatitudeE6();
        startLngE6 = from.getLongitudeE6();
        latDelta = to.getLatitudeE6() - startLatE6;
        lngDelta = to.getLongitudeE6() - startLngE6;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: from latitude 10,000,000 to 12,000,000 the delta is 2,000,000, so at
        // interpolated time 0.5 the center latitude is 11,000,000.
        int lat = (int)(startLatE6 + latDelta * interpolatedTime);
        int lng = (int)(startLngE6 + lngDelta * interpolatedTime);
        owner.controller.setCenter(new GeoPoint(lat, lng));
    }

}
