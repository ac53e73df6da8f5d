package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Resolves each search hit to an Aura or a Channel, then gathers the channel names it needs before
 * finishing.
 */
final class GlobalSearchCallback implements RequestCallback {
    final ActionGlobalSearch owner;

    GlobalSearchCallback(ActionGlobalSearch search) {
        owner = search;
    }

    @Override
    public final void onFailure(int i) {
        owner.failWithResource(i);
    }

    @Override
    public final void onSuccess(Object obj) {
        GlobalSearchResponse globalsearchresponse = (GlobalSearchResponse) obj;
        // Results are reset on every response; a null response finishes with an empty list.
        owner.results = new ArrayList<>();
        if (globalsearchresponse == null) {
            owner.finishWith(owner.results);
            return;
        }
        try {
            for (GlobalSearchResult globalsearchresult : globalsearchresponse.results) {
                owner.results.add(globalsearchresult.resolve());
            }
            // Channel hits supply owner names directly, while aura hits only add channel ids that
            // still need a name lookup.
            owner.channelNames = new HashMap<>();
            owner.pendingChannelIds = new HashSet<>();
            for (Object obj1 : owner.results) {
                if (obj1 instanceof Aura)
                    owner.pendingChannelIds.add(((Aura) obj1)
                            .getChannelId());
                else if (obj1 instanceof Channel)
                    owner.channelNames.put(((Channel) obj1)
                            .getChannelId(), ((Channel) obj1).getOwnerUsername());
            }
            // finishIfReady decides whether all the names are in.
            ActionGlobalSearch.finishIfReady(owner);
        } catch (RentatixNumberedException aurasmanumberedexception) {
            // A hit of unknown type stops the whole search with that resource id.
            owner.failWithResource(aurasmanumberedexception.getResourceId());
        }
    }
}
