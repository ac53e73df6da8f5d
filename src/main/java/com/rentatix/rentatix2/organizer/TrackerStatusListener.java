package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.application.ContentStatusChecker;
import com.rentatix.rentatix.application.ContentTracker.CONTENT_STATUS;
import com.rentatix.rentatix2.grid.Converter;

/**
 * Receives content-status results for an ExploreItemAdapter and hands each status to the callback
 * on the activity's UI thread.
 */
final class TrackerStatusListener extends ContentStatusChecker {
    final ExploreItemAdapter owner;
    final Converter callback;

    TrackerStatusListener(ExploreItemAdapter owner, Converter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onContentStatus(final CONTENT_STATUS contentStatus) {
        // The status may arrive off the UI thread, so the callback, which may touch views, is
        // posted to the UI thread.
        this.owner.activity.runOnUiThread(new StatusUpdateRunnable(this, contentStatus));
    }
}
