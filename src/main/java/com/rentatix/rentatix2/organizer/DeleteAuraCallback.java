/*
 * Finishes an aura deletion started by DeleteAuraTask: both outcomes clear deleteAuraAction and
 * dismiss the loading dialog; success also drops the aura from the local list and refreshes the
 * grid.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class DeleteAuraCallback implements ResultCallback<Void> {

    final DeleteAuraTask task;

    DeleteAuraCallback(DeleteAuraTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        task.activity.deleteAuraAction = null;
        task.activity.dismissLoadingDialog();
        // position is an int, so List.remove drops the element at that index in the current mode's
        // list; this assumes the list and mode are unchanged since the task was made.
        task.activity.aurasByMode.get(task.activity.myAurasMode).remove(task.position);
        if (((MyAurasAdapter) task.activity.myAurasGrid.getAdapter()) != null) {
            ((MyAurasAdapter) task.activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(DataManagerAction<Void> action, StringResourceMessage message) {
        task.activity.deleteAuraAction = null;
        task.activity.dismissLoadingDialog();
        task.activity.showDialog(R.string.rentatix_delete_error);
    }

}
