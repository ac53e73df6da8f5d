/*
 * Completes the overlay fetch started by OverlaysDeleteRequestRunnable. On success it closes
 * dialog 0 and hands the fetched Overlay to deleteOverlay with true as the second argument; on
 * error it shows the message's string resource as a dialog and clears the activity's optionsDialog
 * reference.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.addaura.Overlay;

final class OverlaysDeleteRequestCallback implements ResultCallback
{
    final OverlaysDeleteRequestRunnable request;
    
    OverlaysDeleteRequestCallback(final OverlaysDeleteRequestRunnable request)
    {
        this.request = request;
    }

    @Override
    public final void onSuccess(final DataManagerAction dataManagerAction, final Object result)
    {
        // The action must deliver an Overlay; the fetched copy, not the one the runnable held, is
        // what gets deleted.
        final Overlay overlay = (Overlay) result;

        request.activity.dismissDialog(0);
        request.activity.deleteOverlay(overlay, true);
    }

    @Override
    public final void onError(final DataManagerAction dataManagerAction, final StringResourceMessage message)
    {
        request.activity.dismissDialog(0);
        request.activity.showDialog(message.getResourceId());
        request.activity.optionsDialog = null;
    }
}
