/*
 * Handles the cache lookup for a thumbnail. A cached record finishes the action with its bytes,
 * while an empty result starts a server download that ThumbnailDownloadCallback caches and
 * delivers.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.callback.ByteArrayRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

final class ThumbnailLoadCallback implements RequestCallback {
    final ThumbnailAction owner;

    ThumbnailLoadCallback(ThumbnailAction action) {
        owner = action;
    }

    @Override
    public final void onFailure(int errorResId) {
        // A failed cache lookup fails the action without trying the server.
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result) {
        if (result == null) {
            // not cached: download it from the server
            ByteArrayRequest request = new ByteArrayRequest(ServerType.PHONE,
                    "/world/getThumbnail");
            request.addHeader("id", owner.id);
            request.setListener(new ThumbnailDownloadCallback(owner));
            request.setPriority(owner.priority);
            // Enqueued under the owner's action id, tying the download to the same action.
            owner.dataManager.getSessionManager().enqueueRequest(owner.actionId, request);
        } else {
            owner.finishWith(((TriggerThumbnail) result).getThumbnail());
        }
    }
}
