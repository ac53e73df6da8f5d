/*
 * Requests a share link for one channel from /channels/shareLink, sending the channel id as the id
 * header, queued under this action's id at priority 2. ShareLinkCallback checks the mapped
 * ShareLinkResponse and either finishes with the link or fails the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

public final class ShareLinkAction extends DataManagerAction<String> {
    private final String channelId;

    RequestCallback shareCallback = new ShareLinkCallback(this);

    public ShareLinkAction(String channelId, ResultCallback<String> callback) {
        super(callback);

        this.channelId = channelId;
    }

    @Override
    protected final void execute() {
        MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/channels/shareLink",
                false,
                dataManager.getJsonMapper(),
                ShareLinkResponse.class);

        request.addHeader("id", channelId);
        request.setListener(shareCallback);
        request.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
