/*
 * Turns the camera torch on or off to match its switch.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraPreview2;

final class TriggerTrackingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TakeTriggerPictureActivity activity;

    TriggerTrackingCheckListener(TakeTriggerPictureActivity takeTriggerPictureActivity) {
        this.activity = takeTriggerPictureActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            // getCamera is called first. If it throws RentatixNumberedException, the torch call is
            // skipped and nothing is shown.
            this.activity.triggerView.getCamera();
            CameraPreview2.setTorch(isChecked);
        } catch (RentatixNumberedException e) {
        }
    }
}
