/*
 * Starts a delete by showing dialog 0 and fetching the overlay again by its uid through the
 * DataManager; OverlaysDeleteRequestCallback then deletes the copy it receives.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.actions.OverlayByIdAction;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.application.DataManager;

final class OverlaysDeleteRequestRunnable implements Runnable
{
    final OverlaysActivity activity;
    final Overlay overlay;
    
    OverlaysDeleteRequestRunnable(final OverlaysActivity activity, final Overlay overlay)
    {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void run()
    {
        // The dialog is shown before the request runs, so both callback paths can close it with
        // dismissDialog(0).
        activity.showDialog(0);
        final OverlayByIdAction action = new OverlayByIdAction(overlay.getUid(), 1, new OverlaysDeleteRequestCallback(this));
        DataManager.getInstance().execute(action);
    }
}
