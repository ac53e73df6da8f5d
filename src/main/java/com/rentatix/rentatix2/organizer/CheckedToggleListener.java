/*
 * Flips the aura flipper to child 1 when the button turns on and to child 0 when it turns off, and
 * makes the button unclickable in both cases.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {

    final MeActivity activity;

    CheckedToggleListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            buttonView.setClickable(false);
            activity.myAurasFlipper.flipTo(1);
        }
        else {
            buttonView.setClickable(false);
            activity.myAurasFlipper.flipTo(0);
        }
    }

}
