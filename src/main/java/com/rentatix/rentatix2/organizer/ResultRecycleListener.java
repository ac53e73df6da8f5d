/*
 * Recycler listener for search result rows. When views are not retained it clears a scrapped row's
 * icon. Otherwise it detaches the icon and parks it in the adapter's bitmapCache under the row's
 * current id, where getView can take it back.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.views.FindResultView;

final class ResultRecycleListener implements AbsListView.RecyclerListener {
	
	final SearchResultsAdapter adapter;
	
	ResultRecycleListener(SearchResultsAdapter searchAdapter) {
		adapter = searchAdapter;
	}

	@Override
	public final void onMovedToScrapHeap(final View aView) {

		// retainViews is turned on by enableViewRetention and off by releaseBitmaps.
		if (aView instanceof FindResultView && adapter.retainViews == false) {
			final FindResultView resultView = (FindResultView) aView;
			resultView.clearIcon();
		} else {

			adapter.bitmapCache.put(
					((FindResultView) aView).getCurrentId(),
					((FindResultView) aView).detachIcon());
		}
	}
}
