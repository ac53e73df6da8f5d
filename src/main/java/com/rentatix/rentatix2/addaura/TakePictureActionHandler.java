/*
 * Handles the result of the trigger-picture action. On success it closes the progress dialog,
 * clears the pending action, stores the returned string as the aura's description and opens
 * PositionOverlayActivity with auraBeingCreated under request code 1001. On error it does the same
 * cleanup and shows a network error unless memory ran out. It then cancels the camera's autofocus.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;
import android.view.WindowManager;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraPreview2;

final class TakePictureActionHandler implements ResultCallback
{
    final TakeTriggerPictureActivity activity;

    TakePictureActionHandler(final TakeTriggerPictureActivity takeTriggerPictureActivity) {
        activity = takeTriggerPictureActivity;
    }

    @Override
    public void onError(final DataManagerAction action, final StringResourceMessage stringResourceMessage) {
        try {
            TakeTriggerPictureActivity.dismissProgressDialog(activity);
            TakeTriggerPictureActivity.clearTriggerAction(activity);
            if (stringResourceMessage.getResourceId() != R.string.rentatix_out_of_memory_error) {
                activity.showDialog(R.string.rentatix_networkError);
            }
        }
        catch (WindowManager.BadTokenException ex) {
            // the activity window is already gone, so no dialog can be shown
        }
        finally {
            // This finally block runs even if showing the dialog threw, so autofocus is cancelled
            // on every error path.
            try {
                // Autofocus is cancelled only while the view holds a camera. cancelAutoFocus
                // itself is static, and a failure there is shown as a dialog using the exception's
                // resource id.
                if (activity.triggerView.getCamera() != null) {
                    activity.triggerView.getCamera();
                    CameraPreview2.cancelAutoFocus();
                }
            }
            catch (RentatixNumberedException ex) {
                activity.showDialog(ex.getResourceId());
            }
        }
    }

    @Override
    public void onSuccess(final DataManagerAction dataManagerAction, final Object result) {
        final String trigger = (String)result;
        TakeTriggerPictureActivity.dismissProgressDialog(activity);
        TakeTriggerPictureActivity.clearTriggerAction(activity);
        activity.auraBeingCreated.setDescription(trigger);
        final Intent intent = new Intent(activity, PositionOverlayActivity.class);
        // The aura goes out as a Parcelable extra under the key auraBeingCreated.
        intent.putExtra("auraBeingCreated", activity.auraBeingCreated);
        activity.startActivityForResult(intent, 1001);
    }

}
