/*
 * Saves each downloaded thumbnail under the first pending channel id, the one ThumbnailsAction
 * just requested; removeCallback then drops that id and moves on. Fetch failures end the whole
 * action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ThumbnailFetchCallback implements RequestCallback {
    final ThumbnailsAction owner;

    ThumbnailFetchCallback(ThumbnailsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        byte[] thumbnail = (byte[]) result;

        owner.dataManager.getRepository().saveData(owner.pendingIds.get(0), thumbnail, owner.removeCallback);
    }

    @Override
    public final void onFailure(int error) {
        owner.failWithResource(error);
    }
}
