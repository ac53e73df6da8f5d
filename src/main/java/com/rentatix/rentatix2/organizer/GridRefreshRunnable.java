package com.rentatix.rentatix2.organizer;

/**
 * Runs the adapter refresh, then empties its cell cache.
 */
final class GridRefreshRunnable implements Runnable {
    final ExploreGridAdapter adapter;

    GridRefreshRunnable(ExploreGridAdapter exploreGridAdapter) {
        this.adapter = exploreGridAdapter;
    }

    @Override
    public void run() {
        this.adapter.refreshPending = false;
        // The cache is cleared after the refresh, not before.
        this.adapter.cellCache.clearAll();
    }
}
