/*
 * Starts a trigger capture. It locks the capture button, shows progress dialog 0 and starts
 * autofocus, and TriggerAutoFocusCallback decides the rest.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;

import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraPreview2;

final class TriggerCaptureClickListener implements View.OnClickListener {
    final TakeTriggerPictureActivity activity;
    /**
     * Read and set by TriggerAutoFocusCallback, so only the first focus result of a click is
     * handled.
     */
    boolean autoFocusDone;

    TriggerCaptureClickListener(TakeTriggerPictureActivity takeTriggerPictureActivity) {
        this.autoFocusDone = false;
        this.activity = takeTriggerPictureActivity;
    }

    public final void onClick(View view) {
        // Locked first, so repeated taps cannot start another capture. The callback unlocks it on
        // failure.
        this.activity.takePictureButton.setClickable(false);
        try {
            CameraPreview2 cameraPreview = this.activity.triggerView.getCamera();
            if (cameraPreview != null) {
                this.activity.showDialog(0);
                // Reset before each autofocus, so the new callback handles its first result.
                this.autoFocusDone = false;
                CameraPreview2.autoFocus(new TriggerAutoFocusCallback(this, cameraPreview));
            }
        } catch (RentatixNumberedException e) {
            // getCamera can throw. The exception's resource id becomes the dialog id, and any
            // running autofocus is cancelled.
            this.activity.showDialog(e.getResourceId());
            try {
                if (this.activity.triggerView.getCamera() != null) {
                    this.activity.triggerView.getCamera();
                    CameraPreview2.cancelAutoFocus();
                }
            } catch (RentatixNumberedException e2) {
                this.activity.showDialog(e2.getResourceId());
            }
        }
    }
}
