/*
 * Shows the shared-channel failure dialog on the activity held by the SharedChannelAction that
 * posted it from its error callback.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

final class SharedChannelFailureRunnable implements Runnable {
    final SharedChannelAction owner;

    SharedChannelFailureRunnable(SharedChannelAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.showDialog(R.string.rentatix_sharedChannelFailure);
    }
}
