package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.TooltipManager;

/**
 * Help toggle for the trigger screen; the button stays locked until the tooltip queue reaches the
 * reset.
 */
final class TriggerHelpToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TakeTriggerPictureActivity activity;

    TriggerHelpToggleListener(TakeTriggerPictureActivity takeTriggerPictureActivity) {
        this.activity = takeTriggerPictureActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            ((ToggleButton) this.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(false);
            // Queued before showAll so the reset runs after the tooltips.
            TooltipManager.getInstance(this.activity).enqueue(new TriggerHelpToggleResetRunnable(this));
            TooltipManager.getInstanceWithParents(this.activity).showAll();
        }
    }
}
