/*
 * Handles the result of an ActionDeleteAura started by DeleteAuraRunnable. Both outcomes clear the
 * activity's pending action and dismiss dialog 10; success removes the aura at the owner's
 * position and refreshes the grid, and failure shows the delete-error dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class DeleteAuraCallback2 implements ResultCallback {
    final DeleteAuraRunnable owner;
    DeleteAuraCallback2(DeleteAuraRunnable owner) {
        this.owner = owner;
    }
    @Override
    public final void onSuccess(DataManagerAction action, Object result) {
        owner.activity.deleteAuraAction = null;
        owner.activity.dismissDialog(10);
        // Removes by index, so the position captured when the delete began must still match the
        // aura's place in the list.
        owner.activity.auras.remove(owner.position);
        owner.activity.auraGrid.refreshList();
    }
    @Override
    public final void onError(DataManagerAction action, StringResourceMessage error) {
        owner.activity.deleteAuraAction = null;
        owner.activity.dismissDialog(10);
        owner.activity.showDialog(R.string.rentatix_delete_error);
    }
}
