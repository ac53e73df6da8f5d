package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * This callback stores the returned aura rating locally and completes the action through
 * ActionCallback.
 */
final class AuraRatingCallback implements RequestCallback
{
    /**
     * State manipulated by callback
     */
    final AuraRatingGetAction action;

    /**
     * Constructor
     * @param auraRatingGetAction Caller
     */
    AuraRatingCallback(final AuraRatingGetAction auraRatingGetAction)
    {
        this.action = auraRatingGetAction;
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
        // The result is already mapped to AuraRatingResponse by the request.
        final AuraRatingResponse ratingResponse = (AuraRatingResponse) result;

        /*
         * Update local store and complete the action
         */
        action.dataManager.getRepository().setAuraLikes(action.auraId,
                ratingResponse.score, ratingResponse.liked, new ActionCallback(action));
    }
}
