package com.rentatix.rentatix2.views;

public interface PageChangeListener {

	/**
	 * Called while the current page is scrolled.
	 *
	 * @param index Index of the page that is the current page while scrolling
	 */
	void onPageScrolled(int index);

	/**
	 * Called when a new page becomes selected.
	 *
	 * @param index Index of the page that has now become the selected page.
	 */
	void onPageSettled(int index);

}
