/*
 * Handles a tap on one overlay grid cell by recording that overlay and opening the overlay dialog.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {
    final OverlayListAdapter adapter;
    /**
     * The cell position captured when getView bound the cell.
     */
    final int position;

    OverlayClickListener(OverlayListAdapter overlayListAdapter, int position) {
        this.adapter = overlayListAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        if (this.adapter.activity.currentOverlays != null) {
            // selectedOverlay is stored before showDialog, so the dialog code can read which
            // overlay was tapped.
            this.adapter.activity.selectedOverlay = this.adapter.activity.currentOverlays.get(this.position);
            this.adapter.activity.showDialog(1002);
        }
    }
}
