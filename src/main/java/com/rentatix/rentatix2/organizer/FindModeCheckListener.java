package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

final class FindModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FindActivity activity;

    FindModeCheckListener(FindActivity findActivity) {
        this.activity = findActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle stops taking taps before the controller switches views.
        this.activity.modeToggle.setClickable(false);
        String viewKey = isChecked ? "findbylocationview" : "findallview";
        this.activity.findController.onViewChanged(viewKey);
    }
}
