package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;

/**
 * Finishes the trigger screen; a position error also sets result 0, the cancelled code.
 */
final class TriggerFinishRunnable implements Runnable {
    final TakeTriggerPictureActivity activity;
    final int messageId;

    TriggerFinishRunnable(TakeTriggerPictureActivity takeTriggerPictureActivity, int messageId) {
        this.activity = takeTriggerPictureActivity;
        this.messageId = messageId;
    }

    public final void run() {
        if (this.messageId == R.string.rentatix_augErrorPosition) {
            this.activity.setResult(0);
        }
        this.activity.finish();
    }
}
