/*
 * Cancel action for the aura-delete confirmation: closes dialog 0 and clears the activity's
 * optionsDialog reference.
 */
package com.rentatix.rentatix2.addaura;

final class OverlaysDeleteCancelRunnable implements Runnable
{
    final OverlaysDeleteCallback callback;

    OverlaysDeleteCancelRunnable(final OverlaysDeleteCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.activity.dismissDialog(0);
        callback.activity.optionsDialog = null;
    }
}
