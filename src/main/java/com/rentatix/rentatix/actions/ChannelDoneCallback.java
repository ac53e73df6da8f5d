/*
 * Last step of ChannelLoadAction's chain: once the icon save returns, it finishes with the channel
 * held by the owner, ignoring the save result; failures end the action with their resource id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ChannelDoneCallback implements RequestCallback {
    final ChannelLoadAction owner;

    ChannelDoneCallback(ChannelLoadAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        owner.finishWith(owner.channel);
    }

    @Override
    public final void onFailure(int error) {
        owner.failWithResource(error);
    }
}
