/*
 * Handles the autofocus result of a capture tap. It checks the trigger image assessment, then
 * either reports a failure and unlocks the button or takes the picture. It shares autoFocusDone
 * with TriggerCaptureClickListener.
 */
package com.rentatix.rentatix2.addaura;

import android.hardware.Camera;

import com.rentatix.rentatix.trackingar.CameraPreview2;

final class TriggerAutoFocusCallback implements Camera.AutoFocusCallback {
    final TriggerCaptureClickListener clickListener;
    /**
     * The camera preview found at click time.
     */
    final CameraPreview2 trackingCamera;

    TriggerAutoFocusCallback(TriggerCaptureClickListener triggerCaptureClickListener, CameraPreview2 cameraPreview) {
        this.clickListener = triggerCaptureClickListener;
        this.trackingCamera = cameraPreview;
    }

    public final void onAutoFocus(boolean success, Camera camera) {
        // A failed focus is still handled; the picture is taken anyway.
        // only the first focus result of a click is handled
        if (this.clickListener.autoFocusDone) {
            CameraPreview2.cancelAutoFocus();
            return;
        }
        // Set before any other step, so a second callback for the same click is cancelled above.
        this.clickListener.autoFocusDone = true;
        // A failing assessment cancels focus, closes progress dialog 0 shown at click time, shows
        // dialog 101 and makes the button tappable again.
        if (!this.clickListener.activity.triggerView.isAssessmentPassing()) {
            CameraPreview2.cancelAutoFocus();
            this.clickListener.activity.dismissDialog(0);
            this.clickListener.activity.showDialog(101);
            this.clickListener.activity.takePictureButton.setClickable(true);
        } else if (!this.clickListener.activity.busy) {
            this.clickListener.activity.busy = true;
            // If takePicture returns false, autofocus is cancelled.
            if (!this.clickListener.activity.takePicture()) {
                CameraPreview2.cancelAutoFocus();
            }
        }
    }
}
