/*
 * Deletes one aura at a grid position: it shows dialog 0, stores a new ActionDeleteAura on the
 * activity and runs it through the DataManager, and DeleteAuraCallback finishes the work.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionDeleteAura;
import com.rentatix.rentatix.application.DataManager;

final class DeleteAuraTask implements Runnable {

    final MeActivity activity;
    final int position;
    final com.rentatix.rentatix.Aura aura;

    DeleteAuraTask(MeActivity parent, int pos, Aura data) {
        activity = parent;
        position = pos;
        aura = data;
    }

    @Override
    public final void run() {
        activity.showDialog(0);
        DeleteAuraCallback callback = new DeleteAuraCallback(this);
        // The action stays on the activity until the callback sets the field back to null.
        activity.deleteAuraAction = new ActionDeleteAura(aura, callback);
        DataManager.getInstance().execute(activity.deleteAuraAction);
    }

}
