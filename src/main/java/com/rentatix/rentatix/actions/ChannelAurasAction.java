/*
 * Counts the auras of one channel by requesting id-only pages of up to 100 from the server.
 * ChannelAurasCallback adds each page's row count to offset and finishes with the total.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.JsonObjectRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

public final class ChannelAurasAction extends DataManagerAction<Integer> {
    private final RequestCallback pageCallback = new ChannelAurasCallback(this);
    private final String channelId;
    final boolean loadAll = true;
    int offset;

    public ChannelAurasAction(String channelId, ResultCallback<Integer> callback) {
        super(callback);
        this.channelId = channelId;
    }

    @Override
    protected final void execute() {
        // Resetting offset lets the same action count again from the first page.
        offset = 0;
        requestPage();
    }

    final void requestPage() {
        JsonObjectRequest request = new JsonObjectRequest(
                ServerType.PHONE, "/aura/byChannel");
        request.addHeader("channelId",
                channelId);
        request.addHeader("includeImages", false);
        request.addHeader("includeDocs", false);
        request.addHeader("limit", 100);
        // skip is the running row count, so after a first page of 100 the next request would skip
        // 100.
        request.addHeader("skip", offset);
        request.setListener(pageCallback);
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
