/*
 * Login request that handles its own result in the same way as the register action. Success clears
 * loginAction, removes dialog 0, sets RESULT_OK and finishes; failure removes the dialog, clears
 * loginAction, re-enables actionButton and shows the message's dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class SimpleUpdateAction extends LoginAction {

    final MeActivity activity;

    SimpleUpdateAction(MeActivity parent, String username, String password) {
        super(username, password);
        activity = parent;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        activity.loginAction = null;
        activity.removeDialog(0);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onError(DataManagerAction<Void> action, StringResourceMessage message) {
        // Dialog 0 is removed before the error dialog is shown.
        activity.removeDialog(0);
        activity.loginAction = null;
        activity.actionButton.setEnabled(true);
        activity.showDialog(message.getResourceId());
    }

}
