/*
 * Stand-in for com.google.android.maps.MyLocationOverlay of the Google Maps v1 add-on (not
 * available outside the Google APIs system image): follows the LocationManager's fixes while
 * enabled and runs the first-fix runnables on a new thread once a fix is known, as the original
 * does. It draws nothing.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows every provider that is enabled when enableMyLocation runs: it seeds the position from
 * that provider's last known location, then listens for updates on the main looper. Each fix
 * becomes a GeoPoint in microdegrees, starts any queued first-fix runnables once, and invalidates
 * the map. Without a location service, enableMyLocation returns false.
 */
public class MyLocationOverlay extends Overlay {
    private final LocationManager locationManager;
    private final MapView mapView;
    private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
    private GeoPoint myLocation;
    private boolean enabled;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MyLocationOverlay(Context context, MapView mapView) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.mapView = mapView;
    }

    public synchronized boolean enableMyLocation() {
        if (enabled || locationManager == null) {
            return enabled;
        }
        enabled = true;
        for (String provider : locationManager.getProviders(true)) {
            setFix(locationManager.getLastKnownLocation(provider));
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
        }
        return true;
    }

    public synchronized void disableMyLocation() {
        if (enabled) {
            locationManager.removeUpdates(listener);
            enabled = false;
        }
    }

    public synchronized boolean runOnFirstFix(Runnable runnable) {
        if (myLocation != null) {
            new Thread(runnable).start();
            return true;
        }
        firstFixRunnables.add(runnable);
        return false;
    }

    public synchronized GeoPoint getMyLocation() {
        return myLocation;
    }

    private synchronized void setFix(Location location) {
        if (location == null) {
            return;
        }
        myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
        for (Runnable runnable : firstFixRunnables) {
            new Thread(runnable).start();
        }
        firstFixRunnables.clear();
        mapView.postInvalidate();
    }
}
