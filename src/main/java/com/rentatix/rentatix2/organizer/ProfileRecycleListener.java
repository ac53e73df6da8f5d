/*
 * When MeActivity's list moves a row to the scrap heap, release is called on ThumbnailCellView
 * rows. Other views are left alone.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.views.ThumbnailCellView;

final class ProfileRecycleListener implements AbsListView.RecyclerListener {
	
	final MeActivity activity;
	ProfileRecycleListener(MeActivity act){
		activity=act;
	}

	@Override
	public final void onMovedToScrapHeap(final View aView) {
		if (aView instanceof ThumbnailCellView) {
			((ThumbnailCellView) aView).release();
		}
	}
}
