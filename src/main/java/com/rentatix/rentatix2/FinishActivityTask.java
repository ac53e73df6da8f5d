/*
 * Wraps StarterActivity.finish() in a Runnable so closing the starter can be passed to code that
 * takes an action.
 */
package com.rentatix.rentatix2;

final class FinishActivityTask implements Runnable {
    final StarterActivity activity;

    FinishActivityTask(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }

}
