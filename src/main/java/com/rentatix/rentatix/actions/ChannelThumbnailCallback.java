/*
 * Runs after the channel is saved: ignores the save result and queues a download of the owner's
 * channel thumbnail at priority 1 under the action's id, so iconCallback receives the bytes.
 * Failures end the action with their resource id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.ByteArrayRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

final class ChannelThumbnailCallback implements RequestCallback {
    final ChannelLoadAction owner;

    ChannelThumbnailCallback(ChannelLoadAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        ByteArrayRequest request = new ByteArrayRequest(ServerType.PHONE, "/channels/getThumbnail");
        request.addHeader("id", owner.channelId);
        request.setListener(owner.iconCallback);
        request.setPriority(1);
        owner.dataManager.getSessionManager().enqueueRequest(owner.actionId, request);
    }

    @Override
    public final void onFailure(int error) {
        owner.failWithResource(error);
    }
}
