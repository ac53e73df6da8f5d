package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Records one channel's name and checks whether the search can finish.
 */
final class GlobalSearchNameCallback implements RequestCallback {
    final ActionGlobalSearch owner;

    GlobalSearchNameCallback(ActionGlobalSearch search) {
        owner = search;
    }

    @Override
    public final void onSuccess(Object obj) {
        ChannelDocument channeldocument = (ChannelDocument) obj;
        owner.channelNames.put(channeldocument.id, channeldocument.name);
        ActionGlobalSearch.finishIfReady(owner);
    }

    @Override
    public final void onFailure(int i) {
        // A failed name lookup still calls finishIfReady, so the search cannot stall waiting for
        // that name.
        ActionGlobalSearch.finishIfReady(owner);
    }
}
