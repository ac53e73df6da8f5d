/*
 * Shows dialog 2 whenever its switch is checked.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

final class TriggerDialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TakeTriggerPictureActivity activity;

    TriggerDialogCheckListener(TakeTriggerPictureActivity takeTriggerPictureActivity) {
        this.activity = takeTriggerPictureActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking does nothing.
        if (isChecked) {
            this.activity.showDialog(2);
        }
    }
}
