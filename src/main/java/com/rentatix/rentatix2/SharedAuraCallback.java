/*
 * Resolves the creator check that ChannelClickListener starts when an aura's creator is unknown.
 * Both outcomes clear the check reference and close progress dialog 1. A missing channel or
 * creator id, or an error, shows the shared aura failure dialog. A creator id equal to the
 * session's user id shows dialog 21, and any other creator opens the channel dialog through the
 * listener.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.data.SessionManager;

final class SharedAuraCallback implements ResultCallback {
    final ChannelClickListener owner;
    final SessionManager sessionManager;
    SharedAuraCallback(ChannelClickListener owner, SessionManager sessionManager) {
        this.owner = owner;
        this.sessionManager = sessionManager;
    }
    @Override
    public final void onSuccess(final DataManagerAction action, final Object result) {
        final Channel channel = (Channel) result;
        owner.activity.creatorCheckAction = null;
        owner.activity.dismissDialog(1);
        if (channel == null || channel.getCreatorId() == null) {
            owner.activity.showDialog(R.string.rentatix_sharedAuraFailure);
        } else if (channel.getCreatorId().equals(sessionManager.getUserId())) {
            owner.activity.showDialog(21);
        } else {
            owner.showChannelDialog(owner.aura.getChannelId());
        }
    }
    @Override
    public final void onError(final DataManagerAction action, final StringResourceMessage message) {
        owner.activity.creatorCheckAction = null;
        owner.activity.dismissDialog(1);
        owner.activity.showDialog(R.string.rentatix_sharedAuraFailure);
    }
}
