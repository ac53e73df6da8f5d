/*
 * Operations a search screen calls on its results list. SearchResultsAdapter implements them.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;

public interface SearchResultsCallbacks {

	public void startSearch();
	
	public void setActivity(final ActivityGroup aActivity);

	public void clearResults();

	public void updateEmptyState();
}
