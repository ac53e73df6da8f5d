/*
 * When a dialog is cancelled, cancels whichever creation request is held in actionTask or
 * pendingAction and nulls that field so no request is seen as running, then makes the create
 * button clickable again so a new attempt can start.
 */
package com.rentatix.rentatix2.addaura;

import android.content.DialogInterface;

final class CreateOverlayCancelListener implements DialogInterface.OnCancelListener
{
    final CreateOverlayActivity activity;
    
    CreateOverlayCancelListener(final CreateOverlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog)
    {
        if (activity.actionTask != null)
        {
            activity.actionTask.cancel();
            activity.actionTask = null;
        }

        if (activity.pendingAction != null)
        {
            activity.pendingAction.cancel();
            activity.pendingAction = null;
        }

        activity.createButton.setClickable(true);
    }
}
