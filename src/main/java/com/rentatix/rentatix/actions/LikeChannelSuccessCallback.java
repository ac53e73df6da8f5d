/*
 * Finishes the channel like action with its channel id after the local record succeeds. A failure
 * report here is ignored.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class LikeChannelSuccessCallback implements RequestCallback {
    final LikeChannelAction owner;

    LikeChannelSuccessCallback(LikeChannelAction action) {
        owner = action;
    }

    @Override
    public final void onSuccess(Object result) {
        owner.finishWith(owner.channelId);
    }

    @Override
    public final void onFailure(int errorResId) {
    }
}
