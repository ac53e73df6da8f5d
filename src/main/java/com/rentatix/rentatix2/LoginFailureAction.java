/*
 * Handles the result of a login request from the guide login page. The activity's loginAction is
 * cleared whether the request succeeds or fails.
 */
package com.rentatix.rentatix2;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LoginAction;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class LoginFailureAction extends LoginAction {
    final GuideLoginCallbacks callbacks;

    LoginFailureAction(GuideLoginCallbacks callbacks, String username, String password) {
        super(username, password);
        this.callbacks = callbacks;
    }

    /**
     * Despite its name this handles a successful login, doing the same steps as a finished
     * registration but clearing loginAction.
     */
    @Override
    public final void onSuccess(DataManagerAction<Void> sender, Void result) {
        callbacks.setupTask.activity.removeDialog(-1);
        callbacks.setupTask.activity.setResult(Activity.RESULT_OK);
        callbacks.setupTask.activity.guidePager.goToLastPage();
        callbacks.setupTask.activity.loginAction = null;
    }

    @Override
    public final void onError(DataManagerAction<Void> sender, StringResourceMessage message) {
        // The error message's resource id is used as the dialog id.
        callbacks.setupTask.activity.showDialog(message.getResourceId());

        callbacks.setupTask.activity.removeDialog(-1);
        // Clearing the field lets the next submit store a fresh request.
        callbacks.setupTask.activity.loginAction = null;
    }

}
