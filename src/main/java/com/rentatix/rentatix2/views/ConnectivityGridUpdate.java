package com.rentatix.rentatix2.views;

import com.rentatix.rentatix.application.ContentTracker;
import com.rentatix.rentatix.interfaces.ConnectivityObserver;

final class ConnectivityGridUpdate implements Runnable
{

    /**
     * A marginal or weaker connection sets saturation 0 only while this cell is still downloading
     * or in SSM status; a better, known connection sets saturation 1, and an unknown one does
     * nothing.
     */
    @Override
    public final void run() {
        if (this.bucket.getValue() <= ConnectivityObserver.ConnectivityBucket.CONNECTIVITY_BUCKET_MARGINAL.getValue()) {
            if (this.cell.contentStatus == ContentTracker.CONTENT_STATUS.DOWNLOADING || this.cell.contentStatus == ContentTracker.CONTENT_STATUS.DOWNLOADING_PROGRESS || this.cell.contentStatus == ContentTracker.CONTENT_STATUS.SSM) {
                target.setSaturation(0.0f, true);
            }
        } else if (bucket != ConnectivityObserver.ConnectivityBucket.CONNECTIVITY_BUCKET_UNKNOWN) {
            target.setSaturation(1.0f, true);
        }
    }

    final FixedViewGridCell cell;
    final ConnectivityObserver.ConnectivityBucket bucket;
    final ScrollListener target;

    ConnectivityGridUpdate(final FixedViewGridCell cell, final ConnectivityObserver.ConnectivityBucket bucket, final ScrollListener target) {
        this.cell = cell;
        this.bucket = bucket;
        this.target = target;
    }
}
