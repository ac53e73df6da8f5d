/*
 * Finishes OwnedChannelsAction with the list it receives. A null result instead sends the owner
 * back to loadOwnedPage, and a failure fails it with the given resource id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

final class ChannelsCallback implements RequestCallback {
    final OwnedChannelsAction owner;

    ChannelsCallback(OwnedChannelsAction action) {
        owner = action;
    }

    @Override
    public final void onFailure(int errorResId) {
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result) {
        if (result == null) {
            owner.loadOwnedPage();
            return;
        } else {
            owner.finishWith((List) result);
            return;
        }
    }
}
