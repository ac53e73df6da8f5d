package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.Set;

/**
 * This step subscribes to a single channel and then completes the ChannelByIdAction two levels up.
 */
final class ChannelSubscribeStepTwo extends SubscriptionUpdateAction
{
    /**
     * Channel being subscribed to
     */
    final Channel channel;

    /**
     * The owner being subscribed to
     */
    final ChannelByIdStep parent;

    /**
     * Simple constructor
     * @param action Parent step
     * @param viewToSubscribe Set of views being updated
     * @param viewChannel Channel being subscribed to
     */
    ChannelSubscribeStepTwo(final ChannelByIdStep action, final Set viewToSubscribe,
            final Channel viewChannel)
    {
        // Null is passed for the unsubscribe set, which the parent constructor turns into an empty
        // set.
        super(viewToSubscribe, null);
        this.parent = action;
        this.channel = viewChannel;
    }

    @Override
    public final void onSuccess(final DataManagerAction<Void> action, final Void result)
    {
        // We have reached the end of the path of subscribe commands,
        // complete the action
        parent.parent.finishWith(channel);
    }

    /**
     * A subscription failure fails the ChannelByIdAction with the same error.
     */
    @Override
    public final void onError(final DataManagerAction<Void> action, final StringResourceMessage error)
    {
        parent.parent.failWithError(error);
    }
}
