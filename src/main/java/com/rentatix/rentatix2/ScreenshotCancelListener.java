package com.rentatix.rentatix2;

import android.content.DialogInterface;

/**
 * Listens for the dialog to be cancelled and cancels the current upload.
 */
final class ScreenshotCancelListener implements DialogInterface.OnCancelListener {
    final ScreenshotActivityA2 activity;

    ScreenshotCancelListener(ScreenshotActivityA2 activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the dialog with no upload in flight leaves the activity untouched.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // The cancel is followed by clearUploadAction so the activity no longer holds the cancelled
        // upload.
        if (activity.uploadAction != null) {
            activity.uploadAction.cancel();
            ScreenshotActivityA2.clearUploadAction(activity);
        }
    }

}
