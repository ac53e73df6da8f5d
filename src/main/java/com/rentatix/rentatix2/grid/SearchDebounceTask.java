/*
 * Runs once per debounce window. It clears the pending flag so the next scheduleRefresh can post
 * again, then notifies the results adapter. When that adapter is a SearchResultsAdapter, view
 * retention is enabled before the refresh and a bitmap release is posted after it.
 */
package com.rentatix.rentatix2.grid;

import android.widget.BaseAdapter;

import com.rentatix.rentatix2.organizer.SearchResultsAdapter;

import java.util.TimerTask;

final class SearchDebounceTask extends TimerTask {
    final SearchDebouncer debouncer;
    final SearchStore controller;
    
    SearchDebounceTask(SearchDebouncer debouncer, SearchStore controller) {
        this.debouncer = debouncer;
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        // Cleared first, so a refresh requested during notification opens a new window.
        debouncer.pending = false;
        if (debouncer.controller.resultsView.getAdapter() instanceof SearchResultsAdapter) {
            ((SearchResultsAdapter) debouncer.controller.resultsView.getAdapter()).enableViewRetention();
        }
        ((BaseAdapter) debouncer.controller.resultsView.getAdapter()).notifyDataSetChanged();
        if (debouncer.controller.resultsView.getAdapter() instanceof SearchResultsAdapter) {
            debouncer.controller.resultsView.post(new SearchRefreshRunnable(debouncer));
        }
    }
}
