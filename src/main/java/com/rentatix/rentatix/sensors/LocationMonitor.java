package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix.interfaces.LocationCentralListener;

import java.util.List;

/**
 * Utility class that manages location data. It listens for changes in the state of location
 * providers and for new fixes, and notifies its listeners of them.
 */
public final class LocationMonitor extends
                                   Object implements
                                   LocationListener
{
    // Class Data
    private static final Logger LOG = new Logger("loc");

    // Instance Data
    private final LocationManager locationManager;       // system service
    @SuppressWarnings("unused")
    private final boolean passive;                       // run on passive provider

    /**
     * Listeners notified of location events.
     */
    private final ListenerHub<LocationCentralListener> listeners;

    /**
     * Notifications to the listeners are delivered through the given handler.
     */
    public LocationMonitor(final Context context, final Handler handler)
    {
        super();
        passive = false;
        // When location is disabled in config, the manager stays null and every public method
        // becomes a no-op or returns its empty result.
        locationManager = (RentatixConfig.locationEnabled) ? (LocationManager)context
            .getSystemService(Context.LOCATION_SERVICE) : null;

        listeners = new ListenerHub<LocationCentralListener>(handler);
    }

    /*
     * Start location updates.
     */
    public final void startUpdates()
    {
        if (locationManager != null)
        {
            // seed the last known data with whatever the phone knows
            try
            {
                // Seeds the listeners with the cached fix so they need not wait for the first live
                // update; no cached fix is ignored.
                onLocationChanged(getBestLastKnownLocation());
            }
            catch (LocationNotFoundException e)
            {
            }

            // and listen for incoming updates from all providers
            for (final String provider : locationManager.getAllProviders())
            {
                // Each provider reports at most every 10 s and only after moving 20 m. Registering
                // again after a second start only replaces the earlier request.
                locationManager.requestLocationUpdates(provider, 10000, // millisec
                    20.0f, // meters
                    this);
            }

        } // if locMgr
    }

    /*
     * Stop gracefully.
     */
    public final void stopUpdates()
    {
        if (locationManager != null)
        {
            locationManager.removeUpdates(this);
        }
    }

    /*
     * Add a listener of location events.
     */
    public final void addListener(final LocationCentralListener listener)
    {
        listeners.addListener(listener);
    }

    /**
     * Gets the location enabled/disabled status.
     * 
     * @return True - if the status is enabled. Otherwise, false.
     */
    public final boolean isAnyProviderEnabled()
    {

        // Final and always false; the method returns true early when it finds an enabled provider.
        final boolean result = false;

        if (locationManager != null)
        {
            // get the list of location providers
            final List<String> providers = locationManager.getAllProviders();

            // check if any of the location provider is enabled
            for (final String provider : providers)
            {
                // The passive provider only relays other providers' fixes, so it does not count as
                // having location enabled.
                if (locationManager.isProviderEnabled(provider) &&
                // ignore any passive providers
                    !provider.equals(LocationManager.PASSIVE_PROVIDER))
                {
                    return true;
                }
            }
        }

        return result;
    }

    /*
     * Whether the best last known location is accurate and recent.
     */
    public final boolean hasRecentAccurateFix()
    {
        boolean result = false;

        try
        {

            // lastLocation is never NULL in this case, because
            // getBestLastKnownLocation() is guaranteed never to return NULL.
            final Location lastLocation = getBestLastKnownLocation();

            // A fix counts only if it reports accuracy, is under 300 m, and is less than 300000 ms
            // (5 min) old.
            if (lastLocation.hasAccuracy()
                // accuracy is within 300m
                && ((lastLocation.getAccuracy() < 300)
                // and timestamp is within 5 minutes
                && (System.currentTimeMillis() -
                    lastLocation.getTime() < 5 * 60 * 1000)))
            {
                result = true;
            }
        }
        catch (LocationNotFoundException e)
        {
        }

        return result;
    }

    /*
     * Return location as an object we can actually use for distance.
     */
    public final LatLong getLatLong()
    {
        LatLong result = null;
        try
        {
            result = new LatLong(getBestLastKnownLocation());
        }
        catch (LocationNotFoundException e)
        {
        }
        return result;
    }

    /*
     * Get the best last known location.
     */
    public final Location getBestLastKnownLocation() throws LocationNotFoundException
    {

        // we will return the lowest accuracy by default.
        // this placeholder has the lowest possible accuracy,
        // so any real fix with an accuracy replaces it.
        final String NULL_PROVIDER = "dummylocation";
        // The placeholder has accuracy Float.MAX_VALUE. Any real fix that reports accuracy
        // replaces it, because the placeholder is always stale.
        final Location lowestAccuracy = new Location(NULL_PROVIDER);
        lowestAccuracy.setLatitude(0.0);
        lowestAccuracy.setLongitude(0.0);
        lowestAccuracy.setAccuracy(Float.MAX_VALUE);
        // Its time is set to zero so it counts as stale and cannot win over real fixes on age.
        lowestAccuracy.setTime(0);

        Location bestLocation = lowestAccuracy;
        if (locationManager != null)
        {
            // return the location of the most accurate provider
            // among all the enabled ones
            for (final String provider : locationManager.getProviders(true))
            {
                final Location newLocation = locationManager.getLastKnownLocation(provider);

                // Fixes without accuracy cannot be ranked, so they are skipped entirely.
                if ((newLocation == null) || !newLocation.hasAccuracy())
                {
                    // we can't accept this location
                    continue;
                }

                // understand if we should choose the new location
                boolean isNewLocationBetter = false;

                if ((bestLocation == null) || !bestLocation.hasAccuracy())
                {
                    // we should choose new location if we don't have one.
                    isNewLocationBetter = true;
                }
                else
                {
                    // Stale means older than 300000 ms. A fresh best is replaced only by a fresh
                    // fix that is more accurate.
                    final boolean isCurrentBestLocationStale = System.currentTimeMillis() -
                        bestLocation.getTime() > 5 * 60 * 1000;
                    final boolean isNewLocationStale = System.currentTimeMillis() -
                        newLocation.getTime() > 5 * 60 * 1000;

                    boolean preferNewLocation = true;
                    // When the best is stale and the new fix is fresh, the new fix wins whatever
                    // its accuracy.
                    if (!isCurrentBestLocationStale || isNewLocationStale)
                    {
                        preferNewLocation = false;
                        // a fresh best location is never replaced by a stale one
                        if (!(isNewLocationStale && !isCurrentBestLocationStale)
                            && (bestLocation.getAccuracy() > newLocation.getAccuracy()))
                        {
                            preferNewLocation = true;
                        }
                    }
                    // We will prefer new location if it is better or
                    // if the old best location is stale
                    if (preferNewLocation)
                    {
                        isNewLocationBetter = true;
                    }
                }

                if (isNewLocationBetter)
                {
                    bestLocation = newLocation;
                }
            } // for providers

            // throw an exception if we found no good location.
            if (lowestAccuracy.equals(bestLocation))
            {
                throw new LocationNotFoundException();
            }

        } // if locMgr

        // With no location manager the placeholder itself is returned, at (0,0) with accuracy
        // Float.MAX_VALUE, and no exception is thrown.
        return bestLocation;
    }

    /*
     * Given a lat and lon, return the distance between our
     * current location to that point, in meters
     */
    public final double distanceTo(final LatLong latLong)
    {
        // Earth's mean radius in km; the result is converted to metres below.
        final double radius = 6371; // km
        // -1 means unknown: either point is missing.
        double distance = -1;

        final LatLong here = getLatLong();
        if ((latLong != null) && (here != null))
        {
            final double lat1 = here.getLatitude();
            final double lon1 = here.getLongitude();
            final double lat2 = latLong.getLatitude();
            final double lon2 = latLong.getLongitude();

            final double lat1_rad = Math.toRadians(lat1);
            final double lat2_rad = Math.toRadians(lat2);
            final double lon1_rad = Math.toRadians(lon1);
            final double lon2_rad = Math.toRadians(lon2);

            // Spherical law of cosines. For example, two points 1° of longitude apart on the
            // equator give about 111 km. Rounding can push the acos argument slightly above 1 and
            // yield NaN.
            distance = radius *
                Math.acos((Math.sin(lat1_rad) * Math.sin(lat2_rad)) +
                (Math.cos(lat1_rad) * Math.cos(lat2_rad) *
                Math.cos(lon2_rad - lon1_rad)));
            distance *= 1000; // meters
        }
        return distance;
    }

    public final Location getLocationOrNull()
    {
        try
        {
            return getBestLastKnownLocation();
        }
        catch (final LocationNotFoundException lnfe)
        {
            return null;
        }
    }

    /*
     * LocationListener interface overloads.
     */
    @Override
    public final void onLocationChanged(final Location location)
    {
        final LatLong latLong;
        if (location != null)
        {
            latLong = new LatLong(location.getLatitude(), location.getLongitude());
        }
        else
        {
            latLong = null;
        }

        // Listeners are told a new location exists; the coordinates themselves are not passed to
        // them.
        listeners.dispatch(new LocationChangedNotifier(this, latLong));
    }

    @Override
    public final void onProviderDisabled(final String provider)
    {
        // Disabling any single provider is reported as location lost, even if other providers
        // still work.
        listeners.dispatch(new ProviderDisabledNotifier(this, provider));

    }

    @Override
    public final void onProviderEnabled(final String provider)
    {
        listeners.dispatch(new ProviderEnabledNotifier(this, provider));
    }

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras)
    {
        // Every status change, including a provider becoming available, is reported as an error.
        listeners.dispatch(new StatusChangedNotifier(this, provider, status, extras));
    }

} // class LocationMonitor
