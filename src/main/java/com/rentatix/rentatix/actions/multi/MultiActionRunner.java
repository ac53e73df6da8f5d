/*
 * Runs a MultiAction on its executor thread. It builds one child per index from the index-th
 * element of every list, starts each child through DataManager, waits on the latch, then ends the
 * owner.
 */
package com.rentatix.rentatix.actions.multi;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.DataManager;

import java.util.concurrent.TimeUnit;

final class MultiActionRunner implements Runnable {
    final MultiAction owner;

    MultiActionRunner(MultiAction multiAction) {
        this.owner = multiAction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 0;
        try {
            while (i < this.owner.count) {
                Object[] args = new Object[this.owner.paramLists.length];
                for (int j = 0; j < args.length; j++) {
                    args[j] = this.owner.paramLists[j].get(i);
                }
                DataManagerAction dataManagerAction = (DataManagerAction) this.owner.constructor.newInstance(args);
                dataManagerAction.setCallback(this.owner.childCallback);
                DataManager.getInstance().runAction(dataManagerAction);
                i++;
            }
            // The boolean from await is not checked, so after 300000 ms (five minutes) the owner
            // ends with whatever has been collected by then.
            this.owner.latch.await(300000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            this.owner.failWithError(new StringResourceMessage(DataManager.getInstance(), R.string.rentatix_actionError));
            return;
        } catch (Exception e) {
            this.owner.failWithError(new StringResourceMessage(DataManager.getInstance(), R.string.rentatix_actionError));
            return;
        }
        // An error from any child takes precedence over all successes, and only the last reported
        // error is kept.
        if (this.owner.error != null) {
            this.owner.failWithError(this.owner.error);
        } else {
            this.owner.finishWith(this.owner.results);
        }
    }
}
