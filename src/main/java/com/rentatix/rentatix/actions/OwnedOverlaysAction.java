/*
 * Collects all overlays the user owns, with documents and images, by requesting pages of 20.
 * OwnedOverlaysCallback appends each page to overlays and calls execute again after a full page.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

public final class OwnedOverlaysAction extends
        DataManagerAction<List<Overlay>> {
    private final RequestCallback overlaysCallback = new OwnedOverlaysCallback(this);
    int offset;
    List<Overlay> overlays;

    public OwnedOverlaysAction(ResultCallback<List<Overlay>> callback) {
        super(callback);
    }

    @Override
    protected final void execute() {
        MappedRequest request = new MappedRequest(
                ServerType.PHONE, "/augmentation/listOwned", dataManager.getJsonMapper(),
                com.rentatix.rentatix.actions.OverlayListResponse.class);
        // The server is asked for up to 20 per page, matching the offset step below and the
        // callback's stop test.
        request.addHeader("limit", 20);
        request.addHeader("skip", offset);
        request.addHeader("includeDocs", true);
        request.addHeader("includeImages", true);
        request.setListener(overlaysCallback);
        request.setPriority(2);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
        // Advanced after the request is built, so this request keeps the old skip. For example, 45
        // overlays are read with skips of 0, 20 and 40, and the last page holds 5.
        offset = offset + 20;
    }

}
