/*
 * Saves a downloaded thumbnail to the repository with an expiry time, then finishes the thumbnail
 * action with the same bytes. A download failure fails the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.callback.RequestCallback;

final class ThumbnailDownloadCallback implements RequestCallback {
    final ThumbnailAction owner;

    ThumbnailDownloadCallback(ThumbnailAction action) {
        owner = action;
    }

    @Override
    public final void onSuccess(Object result) {
        // cache the downloaded thumbnail for one day
        owner.dataManager.getRepository().saveRecord(
                new TriggerThumbnail(owner.id, (byte[]) result, System.currentTimeMillis()
                        + 86400000L));

        // Saving comes first, so the record is requested before the caller receives the bytes.
        owner.finishWith((byte[]) result);
    }

    @Override
    public final void onFailure(int errorResId) {
        owner.failWithResource(errorResId);
    }
}
