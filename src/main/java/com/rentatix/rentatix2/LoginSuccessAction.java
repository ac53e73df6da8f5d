/*
 * Handles the result of a registration request from the guide login page. The activity's
 * registerAction is cleared when the request ends, on success or error.
 */
package com.rentatix.rentatix2;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.RegisterAction;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class LoginSuccessAction extends RegisterAction {
    final GuideLoginCallbacks callbacks;

    LoginSuccessAction(GuideLoginCallbacks callbacks, String userName, String password,
                       String email) {
        super(userName, password, email);
        this.callbacks = callbacks;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> sender, Void result) {
        // On success, dialog -1 is removed, RESULT_OK is set for the caller, and the pager jumps
        // to its last page, the GuideFinishPage that GuideSetupTask adds last.
        callbacks.setupTask.activity.removeDialog(-1);
        callbacks.setupTask.activity.setResult(Activity.RESULT_OK);
        callbacks.setupTask.activity.guidePager.goToLastPage();
        callbacks.setupTask.activity.registerAction = null;
    }

    /**
     * The error dialog is shown before dialog -1 is removed, and registerAction is cleared so a new
     * attempt can be made.
     */
    @Override
    public final void onError(DataManagerAction<Void> sender, StringResourceMessage message) {
        callbacks.setupTask.activity.showDialog(message.getResourceId());

        callbacks.setupTask.activity.removeDialog(-1);
        callbacks.setupTask.activity.registerAction = null;
    }

}
