/*
 * Receives the outcome of the creation request held in pendingAction and follows the same steps as
 * the actionTask callback: success returns the new Overlay under the "Overlay" extra with
 * RESULT_OK and finishes, error shows the creation-error dialog. Each path dismisses the progress
 * dialog and nulls pendingAction first, so the cancel listener will not cancel a request that has
 * already completed.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.addaura.Overlay;

final class CreateOverlaySuccessCallback implements ResultCallback
{
    final CreateOverlayActivity activity;
    
    CreateOverlaySuccessCallback(final CreateOverlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final DataManagerAction pendingAction, final Object object)
    {
        // The result must be an Overlay; another type throws ClassCastException before any cleanup
        // runs.
        final Overlay newOverlay = (Overlay) object;

        activity.dismissProgressDialog();
        activity.pendingAction = null;

        // Pass the new Overlay back to the parent Activity
        final Intent intent = new Intent();
        intent.putExtra("Overlay", newOverlay);
        // The result is set before finish() so the calling activity receives the intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

        activity.createButton.setClickable(true);
    }

    @Override
    public final void onError(final DataManagerAction pendingAction, final StringResourceMessage message)
    {
        activity.dismissProgressDialog();
        activity.pendingAction = null;

        activity.showDialog(R.string.rentatix_overlayCreationError);
        activity.createButton.setClickable(true);
    }
}
