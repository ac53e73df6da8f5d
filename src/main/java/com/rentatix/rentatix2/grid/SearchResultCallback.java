/*
 * Handles the outcome of a global search. On success it clears pendingSearch, hides the progress
 * indicator, resets a ResettableAdapter, stores the results in the SearchStore and notifies the
 * adapter. For a non-empty list it then starts one count action for each channel and each aura
 * taken from the store's filtered views. On error it clears pendingSearch, hides the progress
 * indicator and shows the dialog for the message's resource id. The store's context must be a
 * FindActivity, because both paths cast it.
 */
package com.rentatix.rentatix2.grid;

import android.widget.BaseAdapter;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.CachedChannelCountAction;
import com.rentatix.rentatix.actions.ChannelCountAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.organizer.FindActivity;

import java.util.List;

final class SearchResultCallback implements ResultCallback {
    /** The <code>SearchChangeListener</code> that uses this callback. */
    final SearchChangeListener trigger;
    
    SearchResultCallback(SearchChangeListener trigger) {
        this.trigger = trigger;
    }

    @Override
    public final void onSuccess(DataManagerAction source, Object result) {
        // The result must be a List; anything else fails the cast.
        List results = (List) result;
        trigger.controller.pendingSearch = null;
        ((FindActivity) trigger.controller.context).setProgressVisible(false);
        if (trigger.controller.resultsView.getAdapter() instanceof ResettableAdapter) {
            ((ResettableAdapter) trigger.controller.resultsView.getAdapter()).reset();
        }
        // An empty list is still stored and the adapter notified, so old results disappear, but no
        // count requests are started.
        if (results.size() == 0) {
            trigger.controller.setItems(results);
            ((BaseAdapter) trigger.controller.resultsView.getAdapter()).notifyDataSetChanged();
        } else {
            trigger.controller.setItems(results);
            ((BaseAdapter) trigger.controller.resultsView.getAdapter()).notifyDataSetChanged();
            // Start a follow-up request for each matching channel and aura
            SearchStore store = trigger.controller;
            // Only the items the channel filter kept are returned; each of them starts its own
            // count request.
            Object[] channels = store.toArrayFor(SearchStore.KEY_VIEW_CHANNELS);
            // Each channel gets its own callback that holds the store and the channel, and each
            // request runs on its own.
            for (Object channel : channels) {
                Channel c = (Channel) channel;
                ChannelLikesCallback callback = new ChannelLikesCallback(store, c);
                ChannelCountAction countAction = new ChannelCountAction(c, callback);
                DataManager.getInstance().execute(countAction);
            }
            // Each aura is looked up by its UUID through the cached count action.
            Object[] auras = store.toArrayFor(SearchStore.KEY_VIEW_AURAS);
            for (Object aura : auras) {
                Aura a = (Aura) aura;
                AuraLikesCallback callback = new AuraLikesCallback(store, a);
                CachedChannelCountAction countAction = new CachedChannelCountAction(a.getUuid(), callback);
                DataManager.getInstance().execute(countAction);
            }
        }
    }

    @Override
    public final void onError(DataManagerAction source, StringResourceMessage message) {
        // Clearing this makes getActiveSearchCount return 0 again before the error dialog appears.
        trigger.controller.pendingSearch = null;
        ((FindActivity) trigger.controller.context).setProgressVisible(false);
        ((FindActivity) trigger.controller.context).showDialog(message.getResourceId());
    }
}
