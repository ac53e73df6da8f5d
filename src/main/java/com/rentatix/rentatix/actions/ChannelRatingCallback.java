package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * This callback stores the returned channel rating locally and completes the action through
 * ActionCallback.
 */
final class ChannelRatingCallback implements RequestCallback
{
    /**
     * State manipulated by callback
     */
    final ChannelRatingGetAction action;

    /**
     * Constructor
     * @param channelRatingGetAction Caller
     */
    ChannelRatingCallback(final ChannelRatingGetAction channelRatingGetAction)
    {
        this.action = channelRatingGetAction;
    }

    @Override
    public final void onFailure(final int error)
    {
        // Failure state terminates the pending state.
        action.failWithResource(error);
    }

    @Override
    public final void onSuccess(final Object result)
    {
        // The result is already mapped to ChannelRating by the request.
        final ChannelRating rating = (ChannelRating) result;

        /*
         * Update local store and complete the action
         */
        action.dataManager.getRepository().setChannelLikes(action.channelId, rating.score,
                rating.liked, new ActionCallback(action));
    }
}
