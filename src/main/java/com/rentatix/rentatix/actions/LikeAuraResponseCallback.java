/*
 * Runs after the server accepts the like and records it locally through the repository with the
 * owner's success callback. A server failure fails the owner.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class LikeAuraResponseCallback implements RequestCallback {
    final LikeAuraAction owner;

    LikeAuraResponseCallback(LikeAuraAction action) {
        owner = action;
    }

    @Override
    public final void onFailure(int errorResId) {
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result) {
        owner.dataManager.getRepository().addAuraLike(owner.auraId,
                owner.likeCallback);
    }
}
