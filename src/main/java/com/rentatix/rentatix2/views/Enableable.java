package com.rentatix.rentatix2.views;

/**
 * Anything that can report whether it is enabled.
 */
public interface Enableable {

	/**
	 * Whether this is enabled
	 *
	 * @return true if enabled, false if not
	 */
	boolean isEnabled();

}
