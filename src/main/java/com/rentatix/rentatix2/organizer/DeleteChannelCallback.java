/*
 * Finishes a channel deletion started by DeleteChannelTask: each outcome clears channelAction and
 * dismisses the loading dialog. Success also removes the channel at the task's index from the
 * current mode's list and refreshes the grid; failure shows the delete error dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class DeleteChannelCallback implements ResultCallback<Void> {

    final DeleteChannelTask task;

    DeleteChannelCallback(DeleteChannelTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        task.activity.channelAction = null;
        task.activity.dismissLoadingDialog();
        // This is a removal by index, so it assumes the list and myAurasMode are unchanged since
        // the task captured the position.
        task.activity.channelsByMode.get(task.activity.myAurasMode).remove(task.position);
        if ((MyAurasAdapter) task.activity.myAurasGrid.getAdapter() != null) {
            ((MyAurasAdapter) task.activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(DataManagerAction<Void> action, StringResourceMessage message) {
        task.activity.channelAction = null;
        task.activity.dismissLoadingDialog();
        task.activity.showDialog(R.string.rentatix_delete_error);
    }

}
