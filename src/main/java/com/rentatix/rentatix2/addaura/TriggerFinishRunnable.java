/*
 * Closes the trigger picture screen when its message is done.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;

import com.rentatix.rentatix.R;

/**
 * Finishes the trigger screen; a position error also sets RESULT_CANCELED.
 */
final class TriggerFinishRunnable implements Runnable {
    final TakeTriggerPictureActivity activity;
    final int messageId;

    TriggerFinishRunnable(TakeTriggerPictureActivity takeTriggerPictureActivity, int messageId) {
        this.activity = takeTriggerPictureActivity;
        this.messageId = messageId;
    }

    public final void run() {
        // Any other message finishes without setting a result here.
        if (this.messageId == R.string.rentatix_augErrorPosition) {
            this.activity.setResult(Activity.RESULT_CANCELED);
        }
        this.activity.finish();
    }
}
