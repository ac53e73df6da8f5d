/*
 * Feeds fake accelerometer events through Robolectric's sensor shadows to the orientation monitor
 * held by DataManager. It checks the surface rotation the monitor reports while registered, and
 * checks that the rotation stays put after unregistering.
 */
package com.rentatix.rentatix.sensors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.Behind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;

/** The accelerometer turns into the surface rotation that the tracker's renderer reads. */
@RunWith(RobolectricTestRunner.class)
public class OrientationMonitorTest {

	/**
	 * Kept in a field so gravity() builds events for the same sensor that was added to the
	 * manager.
	 */
	private Sensor accelerometer;

	private SensorEvent gravity(float x, float y) {
		// Only x and y carry gravity and z is 0, so each event holds the phone upright in one of
		// its orientations.
		return SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, 0f }).build();
	}

	@Test
	public void turningThePhoneChangesTheSurfaceRotationOnlyWhileRegistered() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before registerListener, so the monitor has an accelerometer to
		// listen to.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		OrientationMonitor monitor = DataManager.getInstance().getEventDispatcher();
		monitor.registerListener();

		// Gravity of -9.8 along x should give 90 degrees. The value is polled because the rotation
		// may update after the event is delivered.
		shadowOf(sensors).sendSensorEventToListeners(gravity(-9.8f, 0f));
		Behind.await(() -> monitor.getSurfaceRotation() == 90);
		assertEquals(90, monitor.getSurfaceRotation());

		shadowOf(sensors).sendSensorEventToListeners(gravity(0f, 9.8f));
		Behind.await(() -> monitor.getSurfaceRotation() == 0);
		assertEquals(0, monitor.getSurfaceRotation());

		monitor.unregisterListener();
		shadowOf(sensors).sendSensorEventToListeners(gravity(9.8f, 0f));
		// The main looper is drained so that any posted update would have run before the check
		// that the rotation is still 0.
		ShadowLooper.idleMainLooper();
		assertEquals("no updates after unregistering", 0, monitor.getSurfaceRotation());
	}
}
