/*
 * Applies a server-acknowledged subscription change to the local database, then finishes the
 * owning SubscriptionUpdateAction with a null result. Local flags and channel lists change only
 * after the server request succeeds.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix.repository.DatabaseManager;

final class SubscriptionUpdateCallback implements RequestCallback
{
    final SubscriptionUpdateAction action;

    SubscriptionUpdateCallback(final SubscriptionUpdateAction subscriptionUpdateAction)
    {
        this.action = subscriptionUpdateAction;
    }

    @Override
    public final void onFailure(final int error)
    {
        action.failWithResource(error);
    }

    @Override
    public final void onSuccess(final Object result)
    {
        /*
         * On success update the local database to reflect the result
         */
        final DatabaseManager repository = action.dataManager.getRepository();

        // Update subscription flags
        repository.checkChannelFlags(action.idsToAdd, ChannelFlags.SUBSCRIBED);
        repository.updateChannelFlags(action.idsToRemove, ChannelFlags.SUBSCRIBED);

        // Both id sets come from the action's constructor, which replaces a null set with an empty
        // one, so neither set is ever null here.
        repository.updateChannelLists(action.idsToAdd, action.idsToRemove);

        action.finishWith(null);
    }

}
