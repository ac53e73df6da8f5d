package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a paged channel response into a plain list of channels for the owner.
 */
final class ChannelsResultCallback implements RequestCallback {
    final OwnedChannelsAction owner;

    ChannelsResultCallback(OwnedChannelsAction action) {
        owner = action;
    }

    @Override
    public final void onFailure(int i) {
        owner.failWithResource(i);
    }

    @Override
    public final void onSuccess(Object o) {
        DataManager.getInstance().getSessionManager().getUserName();
        ChannelResultList channelResultList = (ChannelResultList) o;
        // The list is sized to the result count, and the channels keep the server's order.
        List<Channel> arraylist = new ArrayList<>(channelResultList.results.size());
        for(int i = 0; i < channelResultList.results.size(); i++)
            arraylist.add(i, channelResultList.results.get(i).channel);

        owner.finishWith(arraylist);
    }
}
