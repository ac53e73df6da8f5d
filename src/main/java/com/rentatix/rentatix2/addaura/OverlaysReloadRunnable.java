/*
 * Runs the activity's reloadOverlays wherever a Runnable is accepted.
 */
package com.rentatix.rentatix2.addaura;

final class OverlaysReloadRunnable implements Runnable
{
    final OverlaysActivity activity;
    
    OverlaysReloadRunnable(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.reloadOverlays();
    }
}
