/*
 * Handles the result of the create-aura action. On success it closes the progress dialog, clears
 * createAuraAction and finishes the activity with RESULT_OK. On failure it clears the action and
 * shows a network error.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class ChannelSaveCallback implements ResultCallback
{
    final AddNameAndSelectChannelActivity activity;

    ChannelSaveCallback(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onError(final DataManagerAction dataManagerAction, final StringResourceMessage stringResourceMessage) {
        try {
            activity.dismissProgressDialog();
            activity.createAuraAction = null;
            // Out-of-memory failures skip the dialog, and the message's string resource id also
            // serves as the dialog id.
            if (stringResourceMessage.getResourceId() != R.string.rentatix_out_of_memory_error) {
                activity.showDialog(R.string.rentatix_networkError);
            }
        }
        catch (WindowManager.BadTokenException ex) {
            // the activity window is already gone, so no dialog can be shown
        }
    }

    @Override
    public final void onSuccess(final DataManagerAction dataManagerAction, final Object result) {
        activity.dismissProgressDialog();
        // Clearing the reference before finishing leaves the activity with no pending action.
        activity.createAuraAction = null;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
