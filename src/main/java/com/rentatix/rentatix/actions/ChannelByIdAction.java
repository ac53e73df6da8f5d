package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

/**
 * Looks up a channel by ID
 */
public class ChannelByIdAction extends DataManagerAction<Channel>
{

    /**
     * Identifies the target channel
     */
    final String channelId;

    /**
     * Constructor
     * @param id Channel id
     */
    public ChannelByIdAction(final String id)
    {
        // The dummy byte only routes this call to the private constructor, which passes no result
        // callback.
        this(id, (byte) 0);
    }

    private ChannelByIdAction(final String id, final byte dummy)
    {
        super(null);
        this.channelId = id;
    }

    @Override
    protected final long getLoginDelay()
    {
        // This action returns 60000 ms (one minute) from getLoginDelay.
        return 60000L;
    }

    @Override
    protected final void execute()
    {
        // Load the channel, subscribing to it if needed
        final ChannelByIdStep step = new ChannelByIdStep(this, channelId);
        // The step finishes this action with the channel, subscribed if it was not already.
        dataManager.execute(step);
    }
}
