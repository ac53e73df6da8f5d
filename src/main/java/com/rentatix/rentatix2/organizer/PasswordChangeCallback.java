/*
 * Result handler for the password reset request. Both outcomes first clear passwordResetAction and
 * dismiss the loading dialog. Success then toasts a confirmation from resources before the field
 * updates, and failure shows the dialog for the returned message's resource id.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix2.ToastHelper;

/**
 * Reports a password change; on success it also calls the activity with View.GONE and then
 * clearPasswordFields.
 */
final class PasswordChangeCallback implements ResultCallback<Void> {

    final MeActivity activity;

    PasswordChangeCallback(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        activity.passwordResetAction = null;
        activity.dismissLoadingDialog();
        ToastHelper.makeToast(activity, activity.getString(R.string.rentatix_password_changed_ok)).show();
        activity.setNewPasswordVisibility(View.GONE);
        activity.clearPasswordFields();
    }

    @Override
    public final void onError(DataManagerAction<Void> action, StringResourceMessage message) {
        activity.passwordResetAction = null;
        activity.dismissLoadingDialog();
        activity.showDialog(message.getResourceId());
    }

}
