/*
 * Runs a usage-events sync through the DataManager singleton, then reschedules itself on the
 * activity's handler, so once posted it repeats every minute until its callbacks are removed.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.actions.UsageEventsSyncAction;
import com.rentatix.rentatix.application.DataManager;

final class PeriodicActionRunnable implements Runnable {
    final MainActivity activity;

    PeriodicActionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        DataManager.getInstance().execute(new UsageEventsSyncAction());
        // Re-post itself so it runs again after one minute
        this.activity.handler.postDelayed(this, 60000L);
    }
}
