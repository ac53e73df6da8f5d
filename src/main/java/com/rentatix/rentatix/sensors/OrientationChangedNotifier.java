/*
 * OrientationMonitor posts this notifier for each raw orientation reading. Delivery hands the
 * degrees to onOrientationUpdated, where the monitor caches them for getSurfaceRotation to bucket
 * into multiples of 90.
 */
package com.rentatix.rentatix.sensors;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.OrientationCentralListener;

final class OrientationChangedNotifier implements NotifierWorker<OrientationCentralListener>
{
    final OrientationMonitor owner;
    final int orientation;

    OrientationChangedNotifier(OrientationMonitor owner, int orientation)
    {
        this.owner = owner;
        this.orientation = orientation;
    }

    @Override
    public void deliver(OrientationCentralListener listener)
    {
        listener.onOrientationUpdated(this.orientation);
    }
}
