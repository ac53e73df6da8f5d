package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.application.ContentStatusChecker;
import com.rentatix.rentatix.application.ContentTracker.CONTENT_STATUS;

/**
 * Reports a content-status change for one grid cell and applies it on the activity's UI thread.
 */
final class ExploreStatusListener extends ContentStatusChecker {
    final ExploreActivity activity;
    final GridCellWrapper cell;

    ExploreStatusListener(ExploreActivity exploreActivity, GridCellWrapper gridCellWrapper) {
        this.activity = exploreActivity;
        this.cell = gridCellWrapper;
    }

    @Override
    protected void onContentStatus(final CONTENT_STATUS contentStatus) {
        // The update touches a view, so it is posted to the UI thread.
        this.activity.runOnUiThread(new ExploreStatusRunnable(this, contentStatus));
    }
}
