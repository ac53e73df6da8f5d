package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.rentatix.rentatix.application.SystemClockUtil;
import com.rentatix.rentatix.interfaces.RotationCentralListener;

/**
 * This class processes gyroscope rotation events.
 */
public final class RotationMonitor implements
                                   SensorEventListener
{
    // Class Data
    private final ListenerHub<RotationCentralListener> listeners;

    // Instance Data
    private final Handler handler; // for delivery of state changes
    private final SensorManager sensorManager; // system service
    /**
     * Null on devices without a gyroscope; registration then does nothing and getValues returns
     * null.
     */
    private final Sensor sensor; // gyroscope sensor
    private float[] values = new float[] { 0.f, 0.f, 0.f };
    private double timestamp = 0.;

    /**
     * Ctor so we can set up listeners.
     */
    public RotationMonitor(final Context context, final Handler handler)
    {
        this.handler = handler;
        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.listeners = new ListenerHub<RotationCentralListener>(this.handler);
    }

    /**
     * Stops listening to rotation sensor updates.
     */
    public final void unregisterListener()
    {
        if (this.sensor != null)
        {
            this.sensorManager.unregisterListener(this);
        }
    }

    /**
     * Starts listening to rotation sensor updates.
     */
    public final void registerListener()
    {
        if (this.sensor != null)
        {
            this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_UI,
                this.handler);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
        // Any accuracy change is reported, but the accuracy value is not delivered.
        this.listeners.dispatch(new AccuracyChangedNotifier(this, sensor, accuracy));
    }

    /**
     * Caches the new rotation values and notifies the listeners.
     */
    @Override
    public final void onSensorChanged(final SensorEvent sensorEvent)
    {
        // Cloned because the platform may reuse the event's array; the event itself is still
        // passed on unchanged.
        this.values = sensorEvent.values.clone();
        this.timestamp = SystemClockUtil.uptimeSeconds();

        // Each sensor event is reported as a rotation change.
        this.listeners.dispatch(new SensorChangedNotifier(this, sensorEvent));
    }

    /**
     * Returns the most recently cached rotation values.
     */
    public final float[] getValues()
    {
        final float[] result;
        if (this.sensor == null)
        {
            result = null;
        }
        else
        {
            // The internal array is returned directly; changes made by callers persist until the
            // next event.
            result = this.values;
        }

        return result;
    }

    /**
     * Returns the most recently cached timestamp.
     */
    public final double getTimestamp()
    {
        return this.timestamp;
    }
}
