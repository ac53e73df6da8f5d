package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

/**
 * This step loads a channel and passes it to ChannelAction.processChannel.
 */
final class ChannelLoadStep extends ChannelLoadAction
{
    /**
     * The owner of the target channel action
     */
    final ChannelAction parent;

    /**
     * Constructor
     * @param action Owner callback holder
     * @param channelId Targeted channel
     */
    ChannelLoadStep(final ChannelAction action, final String channelId)
    {
        // The channel is loaded by id through ChannelLoadAction.
        super(channelId);
        this.parent = action;
    }

    /**
     * Process the channel with the loaded step object
     */
    @Override
    public final void onSuccess(final DataManagerAction<Channel> action, final Channel result)
    {
        // The step has completed, update the channel
        final Channel channel = result;
        // processChannel decides whether a subscription change is still needed.
        parent.processChannel(channel);
    }

    /**
     * Fail the channel action on error
     */
    @Override
    public final void onError(final DataManagerAction<Channel> action, final StringResourceMessage error)
    {
        // A load failure fails the parent action with the same error.
        parent.failWithError(error);
    }
}
