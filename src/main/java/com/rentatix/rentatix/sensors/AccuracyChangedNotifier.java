/*
 * RotationMonitor dispatches this notifier when sensor accuracy changes, and ListenerHub wraps it
 * in one DispatchTask per listener. Delivery calls onAccuracyChanged without passing on the stored
 * sensor or accuracy.
 */
package com.rentatix.rentatix.sensors;

import android.hardware.Sensor;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.RotationCentralListener;

final class AccuracyChangedNotifier implements NotifierWorker<RotationCentralListener>
{
    final RotationMonitor owner;
    final Sensor sensor;
    final int accuracy;

    AccuracyChangedNotifier(RotationMonitor owner, Sensor sensor, int accuracy)
    {
        this.owner = owner;
        this.sensor = sensor;
        this.accuracy = accuracy;
    }

    @Override
    public void deliver(RotationCentralListener listener)
    {
        listener.onAccuracyChanged();
    }
}
