package com.rentatix.rentatix2.views;

/**
 * Scrolls a view to an absolute y position, or by a relative offset, optionally animated.
 */
public interface ScrollListener {

	/**
	 * Scroll to a certain position
	 *
	 * @param y the position to scroll to
	 * @param smoothScroll whether the scrolling should be animated
	 */
	void scrollTo(int y, boolean smoothScroll);

	/**
	 * Scroll to a position relative to the current position
	 *
	 * @param y the position to scroll to, relative to the current scroll position
	 * @param smoothScroll whether the scrolling should be animated
	 */
	void scrollBy(float y, boolean smoothScroll);

}
