package com.rentatix.rentatix2.views;

/**
 * Gets the map's update and idle events.
 */
public interface MapListener {

	/**
	 * Called when MapView was started updating
	 */
	void onUpdateStart();

	/**
	 * Called when MapView stopped updating
	 */
	void onUpdateFinish();

	/**
	 * Called when MapView stopped moving and zooming
	 */
	void onIdle();

}
