/*
 * Runs after loading succeeds: replays the activity's launch intent through handleIntent, then
 * releases one resumeGate permit.
 */
package com.rentatix.rentatix2;

final class LoadedRelaunchTask implements Runnable {
    final RentatixSetupCallbackImpl callback;

    LoadedRelaunchTask(RentatixSetupCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        StarterActivity.handleIntent(callback.activity, callback.activity.getIntent());
        callback.activity.resumeGate.release();
    }

}
