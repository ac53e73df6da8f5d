package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.addaura.AuraDownload;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback.ObservableAuraType;

import java.util.HashSet;
import java.util.Set;

/**
 * This step loads a channel by id and subscribes to it when it is not already subscribed.
 */
final class ChannelByIdStep extends ChannelLoadAction
{
    /**
     * Parent initiating channel callback
     */
    final ChannelByIdAction parent;

    /**
     * Constructor
     * @param channelByIdAction Parent for this callback action
     * @param id Targeted channel
     */
    ChannelByIdStep(final ChannelByIdAction channelByIdAction, final String id)
    {
        // The channel is loaded by id through ChannelLoadAction.
        super(id);
        this.parent = channelByIdAction;
    }

    @Override
    public final void onSuccess(final DataManagerAction<Channel> action, final Channel result)
    {
        /*
         * When the viewChannel has been retrieved attempt to update the state
         */
        final Channel channel = result;

        /*
         * If the viewChannel is subscribed, return it. If not, perform a server
         * subscribe operation using the id
         */
        if (channel.isSubscribed())
        {
            // On success, finish without any further work
            parent.finishWith(channel);
        }
        else
        {
            /*
             * Subscribe to the channel and queue a download of its auras
             */
            Set<String> toSubscribe = new HashSet<String>();
            // The parent's id is used, which is the id this step loaded.
            toSubscribe.add(parent.channelId);

            ChannelSubscribeStepTwo step = new ChannelSubscribeStepTwo(this, toSubscribe, channel);

            // A download of the channel's auras is queued before the subscription is confirmed, so
            // it is queued even if the subscription later fails.
            AuraDownload pseudoAura = new AuraDownload("", parent.channelId, ObservableAuraType.TYPE_SHARED);
            dataManager.getAuraAdder().addOverlay(parent.channelId, pseudoAura);

            // The parent finishes with the channel once ChannelSubscribeStepTwo succeeds.
            dataManager.execute(step);
        }
    }

    @Override
    public final void onError(final DataManagerAction<Channel> action,
            final StringResourceMessage error)
    {
        // A load failure fails the parent action with the same error.
        parent.failWithError(error);
    }
}
