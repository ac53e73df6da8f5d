package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * A filter toggle behaves like a radio button: it cannot be unchecked directly once the activity
 * is initialized.
 */
final class OverlayFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;
    final int buttonId;
    final String filterType;

    OverlayFilterCheckListener(OverlaysActivity overlaysActivity, int buttonId, String filterType) {
        this.activity = overlaysActivity;
        this.buttonId = buttonId;
        this.filterType = filterType;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // While initialized, an uncheck is reverted so one filter always stays selected.
        if (!isChecked && this.activity.initialized) {
            ((ToggleButton) compoundButton).setChecked(true);
        } else if (isChecked) {
            // initialized is cleared during uncheckOtherFilters so the unchecks it causes on other
            // filters are not reverted.
            this.activity.initialized = false;
            this.activity.uncheckOtherFilters(this.buttonId);
            this.activity.initialized = true;
            // The filter type becomes the search query before reloading from page 0.
            this.activity.searchQuery = this.filterType;
            this.activity.loadOverlays(0);
        }
    }
}
