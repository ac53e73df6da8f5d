/*
 * Help toggle on the overlay screen. Checking it starts a round of tooltips and locks the toggle
 * until HelpToggleResetRunnable unlocks it.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.TooltipManager;

final class OverlaysHelpToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;

    OverlaysHelpToggleListener(OverlaysActivity overlaysActivity) {
        this.activity = overlaysActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking, including the reset's own setChecked(false), does nothing.
        if (isChecked) {
            ((ToggleButton) this.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(false);
            // The reset is queued ahead of showAll, so it runs once the tooltips are done and
            // re-enables the toggle.
            TooltipManager.getInstance(this.activity).enqueue(new HelpToggleResetRunnable(this));
            TooltipManager.getInstanceWithParents(this.activity).showAll();
        }
    }
}
