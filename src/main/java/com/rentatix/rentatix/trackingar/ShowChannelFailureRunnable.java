/*
 * When run, opens the shared-channel failure dialog on its MainActivity; it keeps no other state
 * or behaviour.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class ShowChannelFailureRunnable implements Runnable {
    final MainActivity activity;

    ShowChannelFailureRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showDialog(R.string.rentatix_sharedChannelFailure);
    }
}
