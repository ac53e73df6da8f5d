/*
 * Receives the new direction as an int on each orientation update.
 */
package com.rentatix.rentatix.interfaces;

public interface OrientationCentralListener {
	public void onOrientationUpdated(int newDirection);
}
