/*
 * Reports the result of an email change request: both outcomes clear emailCheckAction and dismiss
 * the loading dialog. Success then toasts whether the address changed, and failure shows the
 * dialog for the message's resource id.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix2.ToastHelper;

final class EmailChangeCallback implements ResultCallback<Boolean> {

    final MeActivity activity;

    EmailChangeCallback(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onSuccess(DataManagerAction<Boolean> action, Boolean changed) {
        activity.emailCheckAction = null;
        activity.dismissLoadingDialog();
        // A true result picks the changed text and false the not-changed text; both count as a
        // successful request.
        ToastHelper.makeToast(activity, activity.getString(
                (changed.booleanValue()) ? R.string.rentatix_emailchangedtext : R.string.rentatix_emailnotchangedtext)).show();
    }

    @Override
    public final void onError(DataManagerAction<Boolean> action, StringResourceMessage message) {
        activity.emailCheckAction = null;
        activity.dismissLoadingDialog();
        activity.showDialog(message.getResourceId());
    }

}
