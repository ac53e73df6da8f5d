/*
 * Library tab listener on the overlay screen. It switches the activity to library mode and keeps
 * exactly one tab checked, together with MyModeCheckListener.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

final class LibraryModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;
    /**
     * True only while this listener re-checks its own button, so the re-entrant callback cannot
     * take the switch branch.
     */
    private boolean suppressListener;

    LibraryModeCheckListener(OverlaysActivity overlaysActivity) {
        this.suppressListener = false;
        this.activity = overlaysActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.activity.selectMode == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY) {
            // keep the active tab checked
            if (!isChecked) {
                this.suppressListener = true;
                compoundButton.setChecked(true);
                this.suppressListener = false;
            }
        } else if (isChecked && !this.suppressListener) {
            // selectMode is set before the other tab is unchecked. MyModeCheckListener then sees a
            // mode other than its own and does not re-check itself.
            this.activity.selectMode = OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY;
            this.activity.showLibraryMode();
            this.activity.deviceTabButton.setChecked(false);
        }
    }
}
