/*
 * RotationMonitor dispatches this notifier for every gyroscope event, after caching the values.
 * Delivery calls onRotationChanged without the event; the monitor's getters already hold the
 * values and timestamp.
 */
package com.rentatix.rentatix.sensors;

import android.hardware.SensorEvent;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.RotationCentralListener;

final class SensorChangedNotifier implements NotifierWorker<RotationCentralListener>
{
    final RotationMonitor owner;
    final SensorEvent event;

    SensorChangedNotifier(RotationMonitor owner, SensorEvent event)
    {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void deliver(RotationCentralListener listener)
    {
        listener.onRotationChanged();
    }
}
