/*
 * Runs from a cell's menu action and asks the activity to confirm deleting the overlay at a fixed
 * position.
 */
package com.rentatix.rentatix2.addaura;

final class OverlayRemoveRunnable implements Runnable {
    final OverlayListAdapter adapter;
    final int position;

    OverlayRemoveRunnable(OverlayListAdapter overlayListAdapter, int position) {
        this.adapter = overlayListAdapter;
        this.position = position;
    }

    public final void run() {
        // currentOverlays must be non-null and still hold this position when the menu action runs.
        this.adapter.activity.confirmDeleteOverlay(this.adapter.activity.currentOverlays.get(this.position));
    }
}
