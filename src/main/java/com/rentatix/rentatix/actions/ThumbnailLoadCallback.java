package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.callback.ByteArrayRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * On a cache miss it starts a download; on a hit it returns the cached bytes.
 */
final class ThumbnailLoadCallback implements RequestCallback {
    final ThumbnailAction owner;

    ThumbnailLoadCallback(ThumbnailAction action) {
        owner = action;
    }

    @Override
    public final void onFailure(int i) {
        owner.failWithResource(i);
    }

    @Override
    public final void onSuccess(Object obj) {
        if (obj == null) {
            // not cached: download it from the server
            ByteArrayRequest bytearrayrequest = new ByteArrayRequest(ServerType.PHONE,
                    "/world/getThumbnail");
            bytearrayrequest.addHeader("id", owner.id);
            bytearrayrequest.setListener(new ThumbnailDownloadCallback(owner));
            // The action's retries value is used as the request priority.
            bytearrayrequest.setPriority(owner.retries);
            owner.dataManager.getSessionManager().enqueueRequest(owner.actionId, bytearrayrequest);
        } else {
            owner.finishWith(((TriggerThumbnail) obj).getThumbnail());
        }
    }
}
