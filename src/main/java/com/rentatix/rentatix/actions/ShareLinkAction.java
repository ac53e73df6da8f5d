package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Asks the server for a shareable link to one channel.
 */
public final class ShareLinkAction extends DataManagerAction<String> {
    private final String channelId;

    RequestCallback shareCallback = new ShareLinkCallback(this);

    public ShareLinkAction(String channelId, ResultCallback<String> callback) {
        super(callback);

        this.channelId = channelId;
    }

    @Override
    protected final void onLogoff() {
        MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/channels/shareLink",
                false,
                dataManager.s(),
                ShareLinkResponse.class);

        request.a("id", channelId);
        request.a(shareCallback);
        request.b(2);
        dataManager.l().enqueueRequest(actionId, request);
    }
}
