package com.rentatix.rentatix2.views;

/**
 * Receives the new index after a change.
 */
public interface IndexListener {

	/**
	 * Called when the index has changed
	 *
	 * @param index the new index
	 */
	void onIndexChanged(int index);

}
