/*
 * Callbacks for when a location becomes available, is lost, updates or fails.
 */
package com.rentatix.rentatix.interfaces;

public interface LocationCentralListener {
	public void onLocationAvailable();
	public void onLocationLost();
	public void onLocationUpdated();
	public void onLocationError();
}
