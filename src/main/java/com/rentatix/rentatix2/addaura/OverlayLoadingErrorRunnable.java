/*
 * Shows the overlay-loading error dialog on the overlay screen.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;

final class OverlayLoadingErrorRunnable implements Runnable {
    final OverlaysActivity activity;

    OverlayLoadingErrorRunnable(OverlaysActivity overlaysActivity) {
        this.activity = overlaysActivity;
    }

    public final void run() {
        // The string resource id also serves as the dialog id.
        this.activity.showDialog(R.string.rentatix_overlayLoadingError);
    }
}
