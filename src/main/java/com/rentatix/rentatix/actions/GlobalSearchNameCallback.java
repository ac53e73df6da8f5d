/*
 * Records a looked-up channel's name under its id in the search's channelNames, then asks
 * finishIfReady to check again. A failed lookup stores nothing but still calls finishIfReady.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class GlobalSearchNameCallback implements RequestCallback {
    final ActionGlobalSearch owner;

    GlobalSearchNameCallback(ActionGlobalSearch search) {
        owner = search;
    }

    @Override
    public final void onSuccess(Object result) {
        ChannelDocument channel = (ChannelDocument) result;
        owner.channelNames.put(channel.id, channel.name);
        ActionGlobalSearch.finishIfReady(owner);
    }

    @Override
    public final void onFailure(int errorResId) {
        ActionGlobalSearch.finishIfReady(owner);
    }
}
