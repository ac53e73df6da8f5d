/*
 * Continues the like flow once the aura like action finishes. On success it loads the aura's
 * channel with a ChannelCheckCallback, which in turn hands a LikeResultCallback to any channel
 * like it starts. On failure the rate button returns to clickable and unchecked, so it can be
 * pressed again.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.ChannelLoadAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.DataManager;

final class LikeCallback implements ResultCallback {
    final LikeClickListener parent;
    LikeCallback(LikeClickListener parent) {
        this.parent = parent;
    }
    @Override
    public final void onSuccess(final DataManagerAction action, final Object result) {
        // The aura like is over in either outcome, so its reference is cleared first.
        parent.activity.auraLikeAction = null;
        final LikeResultCallback likeResult = new LikeResultCallback(this);
        final ChannelCheckCallback channelResult = new ChannelCheckCallback(this, likeResult);
        parent.activity.likeCheckAction = new ChannelLoadAction(parent.aura.getChannelId(), false, channelResult);
        DataManager.getInstance().execute(parent.activity.likeCheckAction);
    }
    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage message) {
        parent.activity.auraLikeAction = null;
        parent.activity.rateAuraButton.setClickable(true);
        parent.activity.rateAuraButton.setChecked(false);
    }
}
