/*
 * Stand-in for com.google.android.maps.MapController of the Google Maps v1 add-on (not available
 * outside the Google APIs system image): moves and zooms its MapView at once (no animation).
 */
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        return mapView.setZoomLevel(zoomLevel);
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenter(point);
    }

    /**
     * Jumps at once, whereas the real MapController animates the move.
     */
    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    public void stopAnimation(boolean jumpToFinish) {
    }

    /** Picks the closest zoom level at which the given span fits in the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM
                && (mapView.latitudeSpanAt(zoom) < Math.abs(latSpanE6)
                || mapView.longitudeSpanAt(zoom) < Math.abs(lonSpanE6))) {
            zoom--;
        }
        mapView.setZoomLevel(zoom);
    }
}
