package com.rentatix.rentatix2.organizer;

/**
 * Clears the "no results" flag after the delay and re-evaluates the empty state.
 *
 */
final class EmptyStateRetryTask implements Runnable {
	
	final SearchResultsAdapter owner;
	
	EmptyStateRetryTask(SearchResultsAdapter searchAdapter){
		owner=searchAdapter;
	}

	@Override
	public final void run() {
		owner.noResultsShown = false;
		owner.updateEmptyState();
	}
}
