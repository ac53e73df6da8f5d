/*
 * Timer task that refreshes DataManager synchronously on each run and starts a FailedAurasAction,
 * whose ids go to the tracker's removal listener. After 10 working runs it cancels itself and
 * clears the tracker's pollTask, about 50 seconds at the 5-second rate.
 */
package com.rentatix.rentatix.addaura;

import com.rentatix.rentatix.actions.FailedAurasAction;
import com.rentatix.rentatix.application.DataManager;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    final OverlayTracker owner;
    private int pollCount = 0;

    public PollTask(OverlayTracker overlayTracker) {
        this.owner = overlayTracker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.pollCount >= 10) {
            cancel();
            this.owner.pollTask = null;
            return;
        }
        DataManager.getInstance().refreshSync();
        DataManager.getInstance().execute(new FailedAurasAction(this.owner.listener));
        this.pollCount++;
    }
}
