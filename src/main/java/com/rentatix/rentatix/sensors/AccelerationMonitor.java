package com.rentatix.rentatix.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.rentatix.rentatix.application.SystemClockUtil;
import com.rentatix.rentatix.interfaces.AccelerationCentralListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class processes acceleration sensor events.
 */
public final class AccelerationMonitor implements SensorEventListener
{
    // Class Data
    List<AccelerationCentralListener> listeners = new ArrayList<AccelerationCentralListener>();

    // Instance Data
    private final SensorManager sensorManager;         // system service
    /**
     * Null on devices without an accelerometer; startListening passes it to registerListener
     * without checking.
     */
    private final Sensor sensor;                       // accelerometer sensor
    /**
     * Starts as zeros with timestamp 0, so callers can tell that no reading has arrived yet.
     */
    private float[] values = new float[] { 0.f, 0.f, 0.f };
    private double timestamp = 0.;
    /**
     * Created on the constructing thread, so sensor callbacks run on that thread's looper, which
     * must exist.
     */
    private final Handler handler = new Handler();

    /**
     * Ctor that looks up the accelerometer.
     */
    public AccelerationMonitor(final Context context)
    {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Stop listening for acceleration updates.
     */
    public final void stopListening()
    {
        sensorManager.unregisterListener(this);
    }

    /**
     * Register to listen for acceleration updates.
     */
    public final void startListening()
    {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI, handler);
    }

    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
        // The listener list is a plain ArrayList with no lock, so adding listeners while events
        // arrive can throw ConcurrentModificationException.
        for (AccelerationCentralListener listener : listeners)
        {
            listener.onAccuracyChanged();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public final void onSensorChanged(final SensorEvent sensorEvent)
    {
        // The array is cloned because the platform may reuse the event's array for later events.
        values = sensorEvent.values.clone();
        // Stores uptime in seconds instead of the event's own timestamp, so readings line up with
        // other monitors using SystemClockUtil.
        timestamp = SystemClockUtil.uptimeSeconds();

        for (AccelerationCentralListener listener : listeners)
        {
            listener.onAccelerationChanged();
        }
    }

    /**
     * Returns the most recently cached acceleration values.
     */
    public final float[] getValues()
    {
        // Returns the internal array, so a caller that changes it alters what later callers see
        // until the next event.
        return values;
    }

    /**
     * Returns the most recently cached timestamp.
     */
    public final double getTimestamp()
    {
        return timestamp;
    }
}
