/*
 * Runnable that only sets ChannelInfoActivity's loginDialog field to null; it neither dismisses
 * the dialog nor reloads anything.
 */
package com.rentatix.rentatix2.organizer;

final class ChannelInfoRefreshRunnable implements Runnable
{
    final ChannelInfoActivity activity;

    ChannelInfoRefreshRunnable( ChannelInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Cancelling the login prompt only drops it.
        activity.loginDialog = null;
    }
}
