/*
 * When the title help toggle is switched on, it makes the toggle unclickable, queues a
 * HelpToggleRunnable with the TooltipManager and shows all tooltips.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.TooltipManager;

final class HelpToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final AddNameAndSelectChannelActivity activity;

    HelpToggleListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // Turning the toggle off does nothing here. The toggle stays unclickable until the queued
        // HelpToggleRunnable runs and restores it.
        if (isChecked) {
            ((ToggleButton)activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(false);
            TooltipManager.getInstance(activity).enqueue(new HelpToggleRunnable(this));
            TooltipManager.getInstanceWithParents(activity).showAll();
        }
    }
}
