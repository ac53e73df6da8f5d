/*
 * "My overlays" tab listener. It switches the activity to that mode and keeps exactly one tab
 * checked, mirroring LibraryModeCheckListener.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

final class MyModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;
    /**
     * Set only during the self re-check below, so that callback cannot switch modes.
     */
    private boolean suppressListener;

    MyModeCheckListener(OverlaysActivity overlaysActivity) {
        this.suppressListener = false;
        this.activity = overlaysActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.activity.selectMode == OverlaysActivity.OVERLAY_SELECT_MODE.MY) {
            // keep the active tab checked
            if (!isChecked) {
                this.suppressListener = true;
                compoundButton.setChecked(true);
                this.suppressListener = false;
            }
        } else if (isChecked && !this.suppressListener) {
            // The mode changes before libraryTabButton is unchecked. The library listener then
            // sees a mode other than LIBRARY and leaves its button unchecked.
            this.activity.selectMode = OverlaysActivity.OVERLAY_SELECT_MODE.MY;
            this.activity.showMyOverlaysMode();
            this.activity.libraryTabButton.setChecked(false);
        }
    }
}
