/*
 * Hides the details view when there is one and closes managed dialog 1002.
 */
package com.rentatix.rentatix2.addaura;

final class OverlaysDismissProgressRunnable implements Runnable
{
    final OverlaysActivity activity;
    
    OverlaysDismissProgressRunnable(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if (activity.detailsView != null)
        {
            activity.detailsView.hide();
        }
        try
        {
            // The exception is swallowed, so running this when dialog 1002 was never shown has no
            // effect.
            activity.dismissDialog(1002);
        }
        catch (final IllegalArgumentException e)
        {
        }
    }
}
