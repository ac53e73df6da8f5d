package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.HashSet;
import java.util.Set;

/**
 * Sets the subscription state of a channel, loading the channel first if needed
 */
public final class ChannelAction extends DataManagerAction<Channel>
{
    /**
     * Identifying id
     */
    private final String channelId;

    /**
     * The channel to subscribe (if given)
     */
    private Channel channel = null;

    /**
     * Whether the channel needs to be subscribed
     */
    private boolean subscribe = true;

    /**
     * Constructor - requires channel
     * @param viewChannel Channel to update
     * @param callback Callback accepting either the update channel or an error resource id
     * @param subscribe Whether the channel will be subscribed
     */
    public ChannelAction(final Channel viewChannel, final ResultCallback<Channel> callback,
            final boolean subscribe)
    {
        // The viewChannel argument must not be null, because its id is read straight away.
        super(callback);
        // Because the channel is always set, execute never reaches the load step through this
        // constructor.
        this.channel = viewChannel;
        // The id is taken from the given channel.
        this.channelId = channel.getChannelId();
        // The subscribe argument overrides the field default of true.
        this.subscribe = subscribe;
    }

    /**
     * Continue with payload once the channel has been loaded
     * @param result New channel
     */
    void processChannel(final Channel result)
    {
        /*
         * If the channel is already in the correct state then pass it
         * immediately to the next step
         */
        if ((subscribe && result.isSubscribed()) || (!subscribe && !result.isSubscribed()))
        {
            // When the state already matches, no request is made and the given channel is returned
            // unchanged.
            finishWith(result);
        }
        else
        {
            /*
             * Update the subscription on the server
             */
            final Set<String> toSubscribe = new HashSet<String>();
            // Exactly one of the two sets gets the id; the other stays empty.
            final Set<String> toUnsubscribe = new HashSet<String>();

            if (subscribe)
            {
                toSubscribe.add(channelId);
            }

            if (!subscribe)
            {
                toUnsubscribe.add(channelId);
            }
            // The step carries the channel, so the parent finishes with it once the server
            // confirms the change.
            final ChannelSubscribeStep step = new ChannelSubscribeStep(this, toSubscribe,
                    toUnsubscribe, result);
            // The subscription runs as a separate action, and its result comes back through
            // ChannelSubscribeStep.
            dataManager.execute(step);
        }
    }

    @Override
    protected final void execute()
    {
        if (channel != null)
        {
            // A channel that is already present goes straight to processChannel without loading.
            processChannel(channel);
        }
        else
        {
            // Use a step to load the channel
            final ChannelLoadStep step = new ChannelLoadStep(this, channelId);
            // The loaded channel comes back through ChannelLoadStep.onSuccess into processChannel.
            dataManager.execute(step);
        }
    }
}
