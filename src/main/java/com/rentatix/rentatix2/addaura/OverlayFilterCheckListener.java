package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * A filter toggle behaves like a radio button: it cannot be unchecked directly once the activity
 * is initialized.
 */
final class OverlayFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;
    final int index;
    final String overlayName;

    OverlayFilterCheckListener(OverlaysActivity overlaysActivity, int index, String overlayName) {
        this.activity = overlaysActivity;
        this.index = index;
        this.overlayName = overlayName;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // While initialized, an uncheck is reverted so one filter always stays selected.
        if (!isChecked && this.activity.initialized) {
            ((ToggleButton) compoundButton).setChecked(true);
        } else if (isChecked) {
            // initialized is cleared during selectFilter so the unchecks it causes on other
            // filters are not reverted.
            this.activity.initialized = false;
            this.activity.uncheckOtherFilters(this.index);
            this.activity.initialized = true;
            // The filter name becomes the search query before reloading from page 0.
            this.activity.searchQuery = this.overlayName;
            this.activity.loadOverlays(0);
        }
    }
}
