/*
 * Handles the reply to an aura move request from AuraMoveAction. A failure carrying the checked
 * resource gets one retry path: the aura is fetched again so its revision can be refreshed. A
 * success is either saved locally or followed by a fresh fetch of the aura, depending on how the
 * move was targeted.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

/**
 * Handles the aura move reply.
 */
final class AuraMoveCallback implements RequestCallback {

    final AuraMoveAction action;

    AuraMoveCallback(final AuraMoveAction action) {
        this.action = action;
    }

    /** {@inheritDoc} */
    @Override
    public final void onFailure(final int resourceId) {
        // The revFetched flag allows this refetch at most once per action. A second failure with
        // the same resource fails the action instead of looping.
        if (resourceId == R.string.rentatix_usernameTakenError && !this.action.revFetched) {
            this.action.revFetched = true;
            // The reply is mapped to AuraInfo and handed to revCallback, which stores the new
            // revision on the action.
            final MappedRequest request = new MappedRequest(ServerType.PHONE, "/aura/get", false, this.action.dataManager.getJsonMapper(), AuraInfo.class);
            request.setListener(this.action.revCallback);
            request.addHeader("id", this.action.auraId);

            request.setPriority(2);
            this.action.dataManager.getSessionManager().enqueueRequest(this.action.actionId, request);
        } else {
            this.action.failWithResource(resourceId);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(final Object reply) {
        final BasicCouchObject auraResponse = (BasicCouchObject) reply;
        // A move to an explicit channel already knows the new channel, so the new id and revision
        // go straight to the repository. ActionCallback then finishes or fails the action with the
        // repository's reply.
        if (this.action.targetChannelId != null) {
            this.action.dataManager.getRepository().saveAuraDetails(auraResponse.getId(), auraResponse.getRev(), this.action.targetChannelId, false, new ActionCallback(this.action));
        } else {
            // A privacy move does not know the target channel id, so the aura is fetched again and
            // the reply goes to fetchCallback.
            final MappedRequest request = new MappedRequest(ServerType.PHONE, "/aura/get", false, this.action.dataManager.getJsonMapper(), AuraInfo.class);
            request.setListener(this.action.fetchCallback);
            request.addHeader("id", this.action.auraId);
            request.setPriority(2);
            this.action.dataManager.getSessionManager().enqueueRequest(this.action.actionId, request);
        }
    }

}
