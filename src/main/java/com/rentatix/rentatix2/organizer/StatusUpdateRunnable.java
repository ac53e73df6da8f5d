package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.application.ContentTracker.CONTENT_STATUS;

/**
 * Runs on the UI thread and carries one status value from TrackerStatusListener to its callback.
 */
final class StatusUpdateRunnable implements Runnable {
    final TrackerStatusListener parent;
    final CONTENT_STATUS status;

    StatusUpdateRunnable(TrackerStatusListener trackerStatusListener, CONTENT_STATUS contentStatus) {
        this.parent = trackerStatusListener;
        this.status = contentStatus;
    }

    @Override
    public void run() {
        // The status is passed as is; the callback decides what it means.
        this.parent.callback.convert(this.status);
    }
}
