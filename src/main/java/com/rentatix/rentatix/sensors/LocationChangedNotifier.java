/*
 * LocationMonitor dispatches this notifier from onLocationChanged, including the seeding call in
 * startUpdates. Delivery only signals onLocationAvailable; the stored LatLong, which may be null,
 * is not passed.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class LocationChangedNotifier implements NotifierWorker<LocationCentralListener>
{
    final LocationMonitor owner;
    final LatLong latLong;

    LocationChangedNotifier(LocationMonitor owner, LatLong latLong)
    {
        this.owner = owner;
        this.latLong = latLong;
    }

    @Override
    public void deliver(LocationCentralListener listener)
    {
        listener.onLocationAvailable();
    }
}
