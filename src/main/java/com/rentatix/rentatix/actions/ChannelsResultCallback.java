/*
 * Unwraps a ChannelResultList into plain channels in the same order and finishes the
 * owned-channels action with them. A failure fails it with the given resource id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

final class ChannelsResultCallback implements RequestCallback {
    final OwnedChannelsAction owner;

    ChannelsResultCallback(OwnedChannelsAction action) {
        owner = action;
    }

    @Override
    public final void onFailure(int errorResId) {
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result) {
        DataManager.getInstance().getSessionManager().getUserName();
        ChannelResultList channelResultList = (ChannelResultList) result;
        // Sized to the row count. Adding at index i keeps the server order, and an empty results
        // list finishes with an empty list.
        List<Channel> channels = new ArrayList<>(channelResultList.results.size());
        for(int i = 0; i < channelResultList.results.size(); i++)
            channels.add(i, channelResultList.results.get(i).channel);

        owner.finishWith(channels);
    }
}
