/*
 * Starts an aura deletion: it shows dialog 10, builds an ActionDeleteAura whose
 * DeleteAuraCallback2 reports back, stores that action in the activity's deleteAuraAction and
 * hands it to the DataManager singleton.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionDeleteAura;
import com.rentatix.rentatix.application.DataManager;

final class DeleteAuraRunnable implements Runnable {
    final ChannelInfoActivity activity;
    final int position;
    final Aura aura;

    DeleteAuraRunnable(ChannelInfoActivity activity, int position, Aura aura) {
        this.activity = activity;
        this.position = position;
        this.aura = aura;
    }

    @Override
    public final void run() {
        this.activity.showDialog(10);
        DeleteAuraCallback2 callback = new DeleteAuraCallback2(this);
        // The action is stored on the activity before it executes, and the callback clears it on
        // either outcome.
        activity.deleteAuraAction = new ActionDeleteAura(this.aura, callback);
        DataManager.getInstance().execute(this.activity.deleteAuraAction);
    }
}
