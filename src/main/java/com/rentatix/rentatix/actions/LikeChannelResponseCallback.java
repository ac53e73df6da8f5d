/*
 * Runs after the server accepts the channel like and records it in the local repository with the
 * owner's success callback. Otherwise it fails the owner with the server's error resource.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class LikeChannelResponseCallback implements RequestCallback {
    final LikeChannelAction owner;

    LikeChannelResponseCallback(LikeChannelAction action) {
        owner = action;
    }

    @Override
    public final void onFailure(int errorResId) {
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result) {
        owner.dataManager.getRepository().addChannelLike(owner.channelId,
                owner.likeCallback);
    }
}
