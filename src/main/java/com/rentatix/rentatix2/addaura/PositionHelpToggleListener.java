/*
 * Help toggle on the positioning screen. Checking it locks the toggle, queues
 * PositionHelpToggleResetRunnable and shows every tooltip.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.TooltipManager;

final class PositionHelpToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PositionOverlayActivity activity;

    PositionHelpToggleListener(PositionOverlayActivity positionOverlayActivity) {
        this.activity = positionOverlayActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only checking acts, so the reset's uncheck does not start another round.
        if (isChecked) {
            ((ToggleButton) this.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(false);
            // The reset is enqueued ahead of showAll, so it comes after the tooltips.
            TooltipManager.getInstance(this.activity).enqueue(new PositionHelpToggleResetRunnable(this));
            TooltipManager.getInstanceWithParents(this.activity).showAll();
        }
    }
}
