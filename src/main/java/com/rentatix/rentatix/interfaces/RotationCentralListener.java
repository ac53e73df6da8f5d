/*
 * Callbacks for rotation updates and for changes in their accuracy.
 */
package com.rentatix.rentatix.interfaces;

public interface RotationCentralListener {
	public void onAccuracyChanged();
	public void onRotationChanged();
}
