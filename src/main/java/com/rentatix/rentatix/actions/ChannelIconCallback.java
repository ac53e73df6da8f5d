/*
 * Receives a channel's thumbnail bytes, sets them on the owner's channel as its icon, then saves
 * them in the repository under the channel id, with doneCallback as the next step.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ChannelIconCallback implements RequestCallback {
    final ChannelLoadAction owner;

    ChannelIconCallback(ChannelLoadAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        byte[] image = (byte[]) result;
        owner.channel.setIconImage(image);
        owner.dataManager.getRepository().saveData(owner.channelId, image, owner.doneCallback);
    }

    @Override
    public final void onFailure(int error) {
        owner.failWithResource(error);
    }
}
