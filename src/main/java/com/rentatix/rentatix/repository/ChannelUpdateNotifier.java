package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

/**
 * Passes a channel to {@link ChannelManagerListener#onChannelRemoved}.
 */
final class ChannelUpdateNotifier implements NotifierWorker
{
    /**
     * Reference to the channel repository that created this worker.
     */
    final ChannelRepository repository;
    
    /**
     * Channel that is passed to the listener.
     */
    final Channel channel;
    
    /**
     * Initialise the worker with the repository and the channel.
     */
    ChannelUpdateNotifier(final ChannelRepository repository, final Channel channel)
    {
        // Kept for the repository that created this worker; deliver never reads it.
        this.repository = repository;
        this.channel = channel;
    }

    /**
     * The target must be a ChannelManagerListener, or the cast throws ClassCastException. The
     * stored channel is passed on unchanged to every target.
     */
    @Override
    public void deliver(final Object target)
    {
        ((ChannelManagerListener)target).onChannelRemoved(this.channel);
    }
}
