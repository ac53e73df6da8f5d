/*
 * Likes a channel in two steps, starting with a priority-1 request to the channel like endpoint
 * carrying the channel id. Once the server accepts, LikeChannelResponseCallback records the like
 * in the repository and LikeChannelSuccessCallback finishes with the channel id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.DiscardRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

public final class LikeChannelAction extends DataManagerAction<String> {
    final String channelId;
    /**
     * Package-visible so the response callback can hand it to the repository.
     */
    final RequestCallback likeCallback;
    private final RequestCallback requestCallback;

    public LikeChannelAction(String channelId,
            ResultCallback<String> callback) {
        super(callback);
        likeCallback = new LikeChannelSuccessCallback(this);
        requestCallback = new LikeChannelResponseCallback(this);
        this.channelId = channelId;
    }

    @Override
    protected final void execute() {
        DiscardRequest request = new DiscardRequest(
                ServerType.PHONE, "/channels/like");
        request.addHeader("channelId", channelId);
        request.setListener(requestCallback);
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId,
                request);
    }
}
