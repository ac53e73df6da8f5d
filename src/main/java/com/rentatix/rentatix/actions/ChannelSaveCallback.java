/*
 * Keeps the channel fetched from the server on the owner for later steps and saves it to the
 * repository as a one-element list; thumbnailCallback runs once the save completes.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

final class ChannelSaveCallback implements RequestCallback {
    final ChannelLoadAction owner;

    ChannelSaveCallback(ChannelLoadAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        owner.channel = (Channel) result;
        List<Channel> channels = new ArrayList<Channel>();
        channels.add(owner.channel);
        owner.dataManager.getRepository().saveChannels(channels, owner.thumbnailCallback);
    }

    @Override
    public final void onFailure(int error) {
        owner.failWithResource(error);
    }
}
