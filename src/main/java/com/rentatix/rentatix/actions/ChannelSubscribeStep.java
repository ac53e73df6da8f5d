package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.Set;

/**
 * This step is a subscription update whose outcome completes the parent ChannelAction instead of a
 * result callback.
 */
final class ChannelSubscribeStep extends SubscriptionUpdateAction
{
    /**
     * The owner of the target channel
     */
    final ChannelAction parent;

    /**
     * Channel object being subscribed
     */
    final Channel channel;

    /**
     * Constructor
     * @param channelAction Parent
     * @param viewToSubscribe IDs of channels to subscribe
     * @param viewToUnsubscribe IDs of channels to unsubscribe
     * @param result Channel the parent finishes with
     */
    ChannelSubscribeStep(final ChannelAction channelAction, final Set viewToSubscribe,
            final Set viewToUnsubscribe, final Channel result)
    {
        // The raw sets are passed on unchanged to the subscription update.
        super(viewToSubscribe, viewToUnsubscribe);
        this.parent = channelAction;
        // The parent finishes with the channel as it was before the update, not with a newly
        // loaded copy.
        this.channel = result;
    }

    /**
     * The subscription action completed. That means the next step can occur
     */
    @Override
    public final void onSuccess(final DataManagerAction<Void> action, final Void result)
    {
        /*
         * The subscription action has succeeded so complete the parent
         * action with the channel
         */
        parent.finishWith(channel);
    }

    /**
     * If the operation fails then exit with the given error code
     */
    @Override
    public final void onError(final DataManagerAction<Void> action,
            final StringResourceMessage error)
    {
        // The error from the subscription update is passed on to the parent action.
        parent.failWithError(error);
    }
}
