/*
 * Shows the overlay-loading error dialog on the positioning screen.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;

final class PositionLoadingErrorRunnable implements Runnable {
    final PositionOverlayActivity activity;

    PositionLoadingErrorRunnable(PositionOverlayActivity positionOverlayActivity) {
        this.activity = positionOverlayActivity;
    }

    public final void run() {
        // PositionFinishRunnable checks this same id to set result 2002.
        this.activity.showDialog(R.string.rentatix_overlayLoadingError);
    }
}
