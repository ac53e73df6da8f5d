/*
 * LocationMonitor dispatches this notifier when a location provider is disabled. Each listener
 * gets onLocationLost, with no provider name passed, even if other providers remain enabled.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class ProviderDisabledNotifier implements NotifierWorker<LocationCentralListener>
{
    final LocationMonitor owner;
    final String provider;

    ProviderDisabledNotifier(LocationMonitor owner, String provider)
    {
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public void deliver(LocationCentralListener listener)
    {
        listener.onLocationLost();
    }
}
