package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.JsonObjectRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Counts the auras in a channel and reports the total as an Integer.
 */
public final class ChannelAurasAction extends DataManagerAction<Integer> {
    private final RequestCallback pageCallback = new ChannelAurasCallback(this);
    private final String channelId;
    /**
     * With loadAll fixed at true, a full page reports 101 instead of fetching more pages.
     */
    final boolean loadAll = true;
    int offset;

    public ChannelAurasAction(String s, ResultCallback<Integer> resultcallback) {
        super(resultcallback);
        channelId = s;
    }

    @Override
    protected final void execute() {
        // Each run starts counting from zero, so running the action again does not add to an old
        // total.
        offset = 0;
        requestPage();
    }

    final void requestPage() {
        JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(
                ServerType.PHONE, "/aura/byChannel");
        jsonobjectrequest.addHeader("channelId",
                channelId);
        jsonobjectrequest.addHeader("includeImages", false);
        jsonobjectrequest.addHeader("includeDocs", false);
        // The page size of 100 must match the full-page test in ChannelAurasCallback.
        jsonobjectrequest.addHeader("limit", 100);
        jsonobjectrequest.addHeader("skip", offset);
        jsonobjectrequest.setListener(pageCallback);
        jsonobjectrequest.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, jsonobjectrequest);
    }
}
