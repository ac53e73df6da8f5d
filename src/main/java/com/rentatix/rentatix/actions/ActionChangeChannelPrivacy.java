/*
 * Sends the channel's id, its current revision and the new privacy value to the server. On
 * success, PrivacyCallback writes the privacy and the revision from the reply into both the
 * in-memory Channel and the repository, then hands back that same Channel object. On failure, the
 * error's string resource goes to the caller and nothing local is changed.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Makes one of the user's channels public or private on the server, then stores the new privacy
 * and revision locally. The result is the changed channel.
 */
public final class ActionChangeChannelPrivacy extends DataManagerAction<Channel> {
    final Channel channel;
    final ChannelPrivacy privacy;

    public ActionChangeChannelPrivacy(final Channel channel, final ChannelPrivacy privacy, final ResultCallback<Channel> callback) {
        super(callback);
        this.channel = channel;
        this.privacy = privacy;
    }

    @Override
    protected final void execute() {
        final MappedRequest request = new MappedRequest(ServerType.PHONE, "/channels/changePrivacy",
                dataManager.getJsonMapper(), BasicCouchObject.class);
        request.addHeader("id", channel.getChannelId());
        // The revision is read from the Channel object, which the callback updates from the reply,
        // so a later change made with this object sends the newer revision.
        request.addHeader("rev", channel.getRevision());
        request.addHeader("privacy", privacy.getServerValue());
        request.setListener(new PrivacyCallback(this));
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

    static final class PrivacyCallback implements RequestCallback {
        final ActionChangeChannelPrivacy action;

        PrivacyCallback(final ActionChangeChannelPrivacy action) {
            this.action = action;
        }

        @Override
        public final void onSuccess(final Object result) {
            final BasicCouchObject reply = (BasicCouchObject) result;
            // The object and the stored row get the same privacy and reply revision, so the
            // Channel delivered by finishWith matches what the repository holds.
            action.channel.setPrivacy(action.privacy);
            action.channel.setRevision(reply.getRev());
            action.dataManager.getRepository().setChannelPrivacy(action.channel.getChannelId(), reply.getRev(), action.privacy);
            action.finishWith(action.channel);
        }

        @Override
        public final void onFailure(final int errorResId) {
            action.failWithResource(errorResId);
        }
    }
}
