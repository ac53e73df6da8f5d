/*
 * Each run shows the shared-channel failure dialog on the MainActivity passed in at construction,
 * and nothing more.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class ShowChannelFailureDialogRunnable implements Runnable {
    final MainActivity activity;

    ShowChannelFailureDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.showDialog(R.string.rentatix_sharedChannelFailure);
    }
}
