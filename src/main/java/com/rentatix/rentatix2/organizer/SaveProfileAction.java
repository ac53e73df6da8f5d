/*
 * Register request that is its own callback. Success clears registerAction, removes dialog 0, sets
 * RESULT_OK and finishes the activity. Failure removes the dialog, clears the action, re-enables
 * actionButton and shows the error message's dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class SaveProfileAction extends RegisterAction {

    final MeActivity activity;

    SaveProfileAction(MeActivity parent, String username, String password, String email) {
        super(username, password, email);
        activity = parent;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        activity.registerAction = null;
        activity.removeDialog(0);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onError(DataManagerAction<Void> action, StringResourceMessage message) {
        activity.removeDialog(0);
        activity.registerAction = null;
        // The submit click disables actionButton and leaves it disabled for a valid form, so
        // re-enabling it here allows another try.
        activity.actionButton.setEnabled(true);
        activity.showDialog(message.getResourceId());
    }

}
