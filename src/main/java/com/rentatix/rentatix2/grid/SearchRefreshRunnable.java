/*
 * Posted to the results view by the debounce task, so bitmaps are released on a later pass, after
 * the adapter was notified.
 */
package com.rentatix.rentatix2.grid;

import com.rentatix.rentatix2.organizer.SearchResultsAdapter;

final class SearchRefreshRunnable implements Runnable {
    final SearchDebouncer debouncer;
    
    SearchRefreshRunnable(SearchDebouncer debouncer) {
        this.debouncer = debouncer;
    }
    
    @Override
    public final void run() {
        ((SearchResultsAdapter) debouncer.controller.resultsView.getAdapter()).releaseBitmaps();
    }
}
