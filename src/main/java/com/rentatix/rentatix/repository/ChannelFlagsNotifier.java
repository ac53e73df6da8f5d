package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.interfaces.ChannelManagerListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

import java.util.List;

/**
 * Worker that passes a set of changed channel flags, together with the affected channels, to
 * ChannelManagerListener.onChannelFlagsChanged.
 */
final class ChannelFlagsNotifier implements NotifierWorker
{
    /**
     * Reference to the channel repository that created this worker.
     */
    final ChannelRepository repository;

    /**
     * Flags that changed.
     */
    final ChannelFlags flags;

    /**
     * List of channels passed to the listener with the flags.
     */
    final List channels;

    /**
     * Initialise the worker with references to the modified flags.
     */
    ChannelFlagsNotifier(final ChannelRepository repository, final ChannelFlags flags, final List channels)
    {
        this.repository = repository;
        this.flags = flags;
        // The list is stored by reference, so any later change to it by the creator is seen by
        // listeners that run afterwards.
        this.channels = channels;
    }

    /**
     * The target must be a ChannelManagerListener, or the cast throws ClassCastException.
     */
    @Override
    public void deliver(final Object target)
    {
        ((ChannelManagerListener)target).onChannelFlagsChanged(this.flags, this.channels);
    }
}
