/*
 * Closes the positioning screen once a message is done. A loading error also sets result code
 * 2002.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;

final class PositionFinishRunnable implements Runnable {
    final PositionOverlayActivity activity;
    final int messageId;

    PositionFinishRunnable(PositionOverlayActivity positionOverlayActivity, int messageId) {
        this.activity = positionOverlayActivity;
        this.messageId = messageId;
    }

    public final void run() {
        // Any other message finishes with whatever result was set earlier.
        if (this.messageId == R.string.rentatix_overlayLoadingError) {
            this.activity.setResult(2002);
        }
        this.activity.finish();
    }
}
