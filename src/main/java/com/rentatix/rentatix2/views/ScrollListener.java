package com.rentatix.rentatix2.views;

/**
 * Sets the badge and the colour saturation of a grid image, optionally animated.
 */
public interface ScrollListener {

	/**
	 * Show a badge
	 *
	 * @param type the badge to show
	 * @param animate whether the badge pulses
	 */
	void setBadge(int type, boolean animate);

	/**
	 * Set the colour saturation, from 0 (gray) to 1 (full colour)
	 *
	 * @param saturation the saturation to reach
	 * @param animate whether the change fades
	 */
	void setSaturation(float saturation, boolean animate);

}
