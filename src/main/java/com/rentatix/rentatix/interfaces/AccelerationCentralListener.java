/*
 * Callbacks for acceleration updates and for changes in their accuracy.
 */
package com.rentatix.rentatix.interfaces;

public interface AccelerationCentralListener {
	public void onAccuracyChanged();
	public void onAccelerationChanged();
}
