/*
 * Listener for each search filter ToggleButton, attached by
 * SearchResultsAdapter.setupFilterToggle. It keeps the chosen filter checked and switches the
 * adapter's filterMode.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

final class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final int viewId;
	final int filterValue;
	
	final SearchResultsAdapter adapter;
	FilterToggleListener(SearchResultsAdapter searchAdapter, int aResourceId, int aFilterValue) {
		adapter=searchAdapter;
		viewId=aResourceId;
		filterValue=aFilterValue;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton aToggle,
			final boolean aIsChecked) {

		// While ignoreToggleEvents is set, an uncheck is undone. This stops the active filter from
		// being turned off by tapping it again.
		if(aIsChecked==false
				&& adapter.ignoreToggleEvents)
		{
			((ToggleButton)aToggle).setChecked(true);
		}
		else if (aIsChecked) {
			// The flag is cleared while checkOnlyFilter unchecks the other toggles, so those
			// unchecks are not reversed. Then the flag is set again.
			adapter.ignoreToggleEvents=false;
			adapter.checkOnlyFilter(viewId);
			adapter.ignoreToggleEvents=true;
			adapter.filterMode = filterValue;

			// Rebuilds the rows for the new filterMode and refreshes the empty-state text.
			adapter.notifyDataSetChanged();
		}
	}
}
