package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;

/**
 * Runnable that is invoked from the menu action of a channel thumbnail.
 */
final class ChannelToggleRunnable implements Runnable {

    ChannelToggleRunnable(MyAurasAdapter adapter, Channel channel, int position) {
        super();

        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }

    /* Fields. */
    final MyAurasAdapter adapter;

    final Channel channel;

    final int position;

    /* {@inheritDoc} */
    @Override
    public final void run() {
        // Passes the grid position, which equals the channel index since channels come first.
        adapter.activity.confirmDeleteChannel(channel, position);
    }
}
