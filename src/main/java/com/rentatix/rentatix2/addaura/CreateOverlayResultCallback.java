/*
 * Receives the outcome of the overlay creation request held in actionTask. On success the new
 * Overlay goes back to the calling activity under the "Overlay" extra with RESULT_OK and the
 * activity finishes; on error a creation-error dialog is shown. Both paths close the progress
 * dialog, null actionTask so a later cancel does not target a finished request, and re-enable the
 * create button.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.addaura.Overlay;

final class CreateOverlayResultCallback implements ResultCallback
{
    final CreateOverlayActivity activity;

    CreateOverlayResultCallback(final CreateOverlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final DataManagerAction dataManagerAction, final Object object)
    {
        // The cast requires the action to deliver an Overlay; any other type throws
        // ClassCastException before the dialog is dismissed.
        final Overlay newOverlay = (Overlay) object;

        activity.dismissProgressDialog();
        activity.actionTask = null;

        // Pass the new Overlay back to the parent Activity
        final Intent intent = new Intent();
        intent.putExtra("Overlay", newOverlay);
        // setResult has to come before finish() for the intent to reach the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

        activity.createButton.setClickable(true);
    }

    @Override
    public final void onError(final DataManagerAction unused, final StringResourceMessage message)
    {
        activity.dismissProgressDialog();
        activity.actionTask = null;

        activity.showDialog(R.string.rentatix_overlayCreationError);
        activity.createButton.setClickable(true);
    }
}
