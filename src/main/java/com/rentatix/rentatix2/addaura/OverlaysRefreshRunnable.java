/*
 * Opens trigger capture for the activity's pending overlay with false as the second argument, then
 * reloads the overlay list; capture is opened before the reload starts.
 */
package com.rentatix.rentatix2.addaura;

final class OverlaysRefreshRunnable implements Runnable
{
    final OverlaysActivity activity;

    OverlaysRefreshRunnable(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.openTriggerCapture(activity.pendingOverlay, false);
        activity.reloadOverlays();
    }
}
