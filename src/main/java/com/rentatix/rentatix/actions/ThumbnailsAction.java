/*
 * Downloads and stores thumbnails for up to five of the given channels, one request at a time.
 * fetchNextThumbnail always requests the first pending id, ThumbnailFetchCallback saves the bytes
 * under that id, and ThumbnailRemoveCallback removes it and calls fetchNextThumbnail again until
 * the list is empty.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.ByteArrayRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

public final class ThumbnailsAction extends DataManagerAction<List<String>> {
    private final int limit;
    private final List<String> channelIds;

    List<String> pendingIds;

    final RequestCallback thumbnailCallback = new ThumbnailFetchCallback(this);
    final RequestCallback removeCallback = new ThumbnailRemoveCallback(this);

    public ThumbnailsAction(List<String> channelIds, ResultCallback<List<String>> callback) {
        super(callback);

        this.channelIds = channelIds;

        limit = 5;
    }

    @Override
    protected final void execute() {
        // A view of the first ids, not a copy: 7 ids give the first 5, 3 give all 3. Removing from
        // it also removes from channelIds.
        pendingIds = channelIds.subList(0, Math.min(limit, channelIds.size()));
        fetchNextThumbnail();
    }

    final void fetchNextThumbnail() {
        // Finishes with channelIds, which by now no longer holds ids removed through the view.
        if (pendingIds == null || pendingIds.isEmpty()) {
            finishWith(channelIds);
        } else {
            ByteArrayRequest request = new ByteArrayRequest(ServerType.PHONE, "/channels/getThumbnail");
            // Always the head of the list; ThumbnailFetchCallback saves under the same index.
            request.addHeader("id", pendingIds.get(0));
            request.setListener(thumbnailCallback);
            request.setPriority(4);
            dataManager.getSessionManager().enqueueRequest(actionId, request);
        }
    }
}
