/*
 * LocationMonitor dispatches this notifier when a location provider becomes enabled. Each listener
 * receives onLocationUpdated, and the stored provider name is not handed on.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class ProviderEnabledNotifier implements NotifierWorker<LocationCentralListener>
{
    final LocationMonitor owner;
    final String provider;

    ProviderEnabledNotifier(LocationMonitor owner, String provider)
    {
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public void deliver(LocationCentralListener listener)
    {
        listener.onLocationUpdated();
    }
}
