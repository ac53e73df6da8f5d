/*
 * LocationMonitor dispatches this notifier from onStatusChanged. Every status change, whatever its
 * status code or extras, reaches listeners as onLocationError. None of the stored provider, status
 * or extras is handed on.
 */
package com.rentatix.rentatix.sensors;

import android.os.Bundle;

import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class StatusChangedNotifier implements NotifierWorker<LocationCentralListener>
{
    final LocationMonitor owner;
    final String provider;
    final int status;
    final Bundle extras;

    StatusChangedNotifier(LocationMonitor owner, String provider, int status, Bundle extras)
    {
        this.owner = owner;
        this.provider = provider;
        this.status = status;
        this.extras = extras;
    }

    @Override
    public void deliver(LocationCentralListener listener)
    {
        listener.onLocationError();
    }

}
