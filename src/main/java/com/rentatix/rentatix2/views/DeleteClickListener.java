/*
 * Click listener for a cell's delete button that runs the Runnable it was given; the clicked view
 * is ignored.
 */
package com.rentatix.rentatix2.views;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final ThumbnailCellView view;
	final Runnable action;

	DeleteClickListener(final ThumbnailCellView view, final Runnable action) {
		this.view = view;
		this.action = action;
	}

	@Override
	public final void onClick(final View view) {
		this.action.run();
	}
}
