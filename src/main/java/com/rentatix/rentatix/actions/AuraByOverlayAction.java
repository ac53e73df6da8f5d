/*
 * Requests the auras attached to one overlay from the phone server, a page at a time, and hands
 * the list to the result callback. execute sends the overlay id, page size and current offset as
 * headers, with AuraPageCallback as listener. The callback either finishes or advances offset and
 * calls execute again, so offset and accumulated are shared state between the two.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

public final class AuraByOverlayAction extends DataManagerAction<List<Aura>> {
    final int pageSize;
    final boolean fetchAll;

    int offset;
    List<Aura> accumulated;

    private final String overlayId;

    RequestCallback pageCallback = new AuraPageCallback(this);

    public AuraByOverlayAction(String overlayId, ResultCallback<List<Aura>> callback) {
        super(callback);

        // Sent as the limit header; AuraPageCallback compares each page's size with it to detect
        // the last page.
        pageSize = 12;

        // Being true, AuraPageCallback finishes with the first page it receives.
        fetchAll = true;

        this.overlayId = overlayId;

        offset = 0;
    }

    @Override
    protected final void execute() {
        SessionManager sessionManager = dataManager.getSessionManager();
        int rId = actionId;
        MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/aura/byOverlay",
                dataManager.getJsonMapper(),
                AuraPageResponse.class);
        request.addHeader("overlayId", overlayId);
        request.addHeader("limit", pageSize);
        // Zero on the first request; AuraPageCallback adds each full page's size before re-running
        // execute.
        request.addHeader("skip", offset);
        request.setListener(pageCallback);
        request.setPriority(2);
        sessionManager.enqueueRequest(rId, request);
    }
}
