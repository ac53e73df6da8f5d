package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

/**
 * Fetches the auras attached to one overlay, one page at a time, and delivers them to the result
 * callback as a single list.
 */
public final class AuraByOverlayAction extends DataManagerAction<List<Aura>> {
    final int pageSize;
    final boolean fetchAll;

    int offset;
    List<Aura> accumulated;

    private final String overlayId;

    RequestCallback pageCallback = new AuraPageCallback(this);

    public AuraByOverlayAction(String overlayId, ResultCallback<List<Aura>> callback) {
        super(callback);

        // Page size sent as "limit". A reply with exactly this many results is taken to mean more
        // pages may follow.
        pageSize = 12;

        // Always true, so the first reply is always the final result and the paging branch in
        // AuraPageCallback never runs.
        fetchAll = true;

        this.overlayId = overlayId;

        offset = 0;
    }

    @Override
    protected final void onLogoff() {
        SessionManager sessionManager = dataManager.l();
        int rId = actionId;
        MappedRequest request = new MappedRequest(ServerType.PHONE,
                "/aura/byOverlay",
                dataManager.s(),
                AuraPageResponse.class);
        request.a("overlayId", overlayId);
        request.a("limit", pageSize);
        request.a("skip", offset);
        request.a(pageCallback);
        // Sends a request for one page. AuraPageCallback calls this again after advancing offset,
        // so each call asks for the next page.
        request.b(2);
        sessionManager.enqueueRequest(rId, request);
    }
}
