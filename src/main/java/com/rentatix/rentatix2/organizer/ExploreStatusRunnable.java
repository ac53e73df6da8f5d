package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.application.ContentTracker.CONTENT_STATUS;

/**
 * Resets the cell to its progress badge. The status value is carried along but not read.
 */
final class ExploreStatusRunnable implements Runnable {
    final ExploreStatusListener parent;
    final CONTENT_STATUS status;

    ExploreStatusRunnable(ExploreStatusListener exploreStatusListener, CONTENT_STATUS contentStatus) {
        this.parent = exploreStatusListener;
        this.status = contentStatus;
    }

    @Override
    public void run() {
        // Does nothing if the cell has since been reused for another item.
        this.parent.cell.clear();
    }
}
