/*
 * Ends the move-aura flow once the move action reports back. Success closes the progress dialog,
 * clears moveAction, returns RESULT_OK and finishes. An error clears moveAction and swaps the
 * progress dialog for a network error dialog, ignoring BadTokenException.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

/**
 * Callback for the move aura action. 
 */
final class MoveAuraResultCallback implements ResultCallback {

    MoveAuraResultCallback(MoveAuraActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MoveAuraActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(DataManagerAction act, Object result) {
        MoveAuraActivity.dismissProgressDialog(activity);
        activity.moveAction = null;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /** {@inheritDoc} */
    @Override
    public final void onError(DataManagerAction act, StringResourceMessage message) {
        // moveAction is cleared before the dialog calls, so it is reset even if they throw.
        activity.moveAction = null;
        try {
            MoveAuraActivity.dismissProgressDialog(activity);

            activity.showDialog(R.string.rentatix_networkError);
        } catch (WindowManager.BadTokenException e) {
        }
    }
}
