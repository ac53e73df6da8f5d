/*
 * Decides, after an aura like has succeeded, whether the aura's channel also needs a like. A
 * channel that is already liked locks the rate button in its checked state. Otherwise a channel
 * like action starts with the next callback, which LikeCallback supplies as a LikeResultCallback.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.DataManager;

final class ChannelCheckCallback implements ResultCallback {
    final LikeCallback parent;
    final ResultCallback nextCallback;
    ChannelCheckCallback(LikeCallback parent, ResultCallback callback) {
        this.parent = parent;
        this.nextCallback = callback;
    }
    @Override
    public final void onSuccess(final DataManagerAction action, final Object result) {
        final Channel channel = (Channel) result;
        // Both outcomes drop the activity's reference to the finished check, and an error changes
        // nothing else.
        parent.parent.activity.likeCheckAction = null;
        if (channel.isLiked()) {
            parent.parent.activity.rateAuraButton.setClickable(false);
            parent.parent.activity.rateAuraButton.setChecked(true);
        } else {
            parent.parent.activity.channelLikeAction = new LikeChannelAction(parent.parent.aura.getChannelId(), nextCallback);
            DataManager.getInstance().execute(parent.parent.activity.channelLikeAction);
        }
    }
    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage message) {
        parent.parent.activity.likeCheckAction = null;
    }
}
