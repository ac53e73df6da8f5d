/*
 * Turns global search hits into Aura and Channel objects on the owner, then prepares channel
 * labels. Channel hits supply their owner username directly, while aura hits queue their channel
 * id for a separate lookup. finishIfReady then decides whether the search can complete.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class GlobalSearchCallback implements RequestCallback {
    final ActionGlobalSearch owner;

    GlobalSearchCallback(ActionGlobalSearch search) {
        owner = search;
    }

    @Override
    public final void onFailure(int errorResId) {
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result) {
        GlobalSearchResponse response = (GlobalSearchResponse) result;
        // Replaced on every response, so a null response finishes with an empty list.
        owner.results = new ArrayList<>();
        if (response == null) {
            owner.finishWith(owner.results);
            return;
        }
        try {
            for (GlobalSearchResult hit : response.results) {
                // A hit of an unknown type throws here and fails the whole search with that
                // resource id.
                owner.results.add(hit.resolve());
            }
            owner.channelNames = new HashMap<>();
            // A set, so several auras from one channel queue a single id.
            owner.pendingChannelIds = new HashSet<>();
            for (Object found : owner.results) {
                if (found instanceof Aura)
                    owner.pendingChannelIds.add(((Aura) found)
                            .getChannelId());
                else if (found instanceof Channel)
                    owner.channelNames.put(((Channel) found)
                            .getChannelId(), ((Channel) found).getOwnerUsername());
            }
            ActionGlobalSearch.finishIfReady(owner);
        } catch (RentatixNumberedException e) {
            owner.failWithResource(e.getResourceId());
        }
    }
}
