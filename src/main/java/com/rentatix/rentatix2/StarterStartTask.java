/*
 * Runnable that starts the activity's loading by calling startLoading.
 */
package com.rentatix.rentatix2;

final class StarterStartTask implements Runnable {
    final StarterActivity activity;

    StarterStartTask(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startLoading();
    }
}
