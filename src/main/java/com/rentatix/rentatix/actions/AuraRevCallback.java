/*
 * Receives the refetched aura after a failed move and copies its revision onto the action. It then
 * passes the aura to the repository with the action's createCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

/**
 * Handles the fetched aura and stores its revision.
 */
final class AuraRevCallback implements RequestCallback {

    final AuraMoveAction action;

     AuraRevCallback(final AuraMoveAction action) {
        this.action = action;
     }

    /** {@inheritDoc} */
    @Override
    public final void onFailure(final int resourceId) {
        this.action.failWithResource(resourceId);
    }

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(final Object reply) {
        final AuraInfo aura = (AuraInfo) reply;
        this.action.rev = aura.rev;
        // The rev is written before saving, so any later use of the action sees the refreshed
        // revision.
        this.action.dataManager.getRepository().saveAction(aura, this.action.createCallback);
    }

}
