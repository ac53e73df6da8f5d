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
        // Delegates the refresh to the activity so it runs when this runnable is posted.
        ChannelInfoActivity.access$3700( activity );
    }
}
