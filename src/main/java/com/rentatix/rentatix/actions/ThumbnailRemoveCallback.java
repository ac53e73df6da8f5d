/*
 * After a thumbnail is saved, removes the id given by the save from the pending list and starts
 * the next download, so ids are handled one at a time.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class ThumbnailRemoveCallback implements RequestCallback {
    final ThumbnailsAction owner;

    ThumbnailRemoveCallback(ThumbnailsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        owner.pendingIds.remove((String) result);
        owner.fetchNextThumbnail();
    }

    @Override
    public final void onFailure(int error) {
        owner.failWithResource(error);
    }
}
