/*
 * Completes a remove request for one overlay: success closes dialog 0 and calls deleteOverlay on
 * the held overlay with false as the second argument, where the delete-request path passes true;
 * error closes dialog 0 and shows the message's string resource as a dialog.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.addaura.Overlay;

final class OverlaysRemoveCallback implements ResultCallback
{
    final OverlaysActivity activity;
    final Overlay overlay;

    OverlaysRemoveCallback(final OverlaysActivity activity, final Overlay overlay)
    {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void onSuccess(final DataManagerAction action, final Object result)
    {
        activity.dismissDialog(0);
        activity.deleteOverlay(overlay, false);
    }

    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage message)
    {
        activity.dismissDialog(0);
        activity.showDialog(message.getResourceId());
    }
}
