/*
 * Sends the aura's id and revision to /aura/delete and discards the reply body; once the request
 * succeeds, DeleteCallback removes the aura locally and finishes with null. DeleteCallback also
 * accepts any Void action with a set of ids, which lets ActionDeleteAuras reuse it for a batch.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.DiscardRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Deletes one of the user's auras on the server, then removes it and its views locally.
 */
public final class ActionDeleteAura extends DataManagerAction<Void> {
    final Aura aura;

    public ActionDeleteAura(final Aura aura, final ResultCallback<Void> callback) {
        super(callback);
        this.aura = aura;
    }

    @Override
    protected final void execute() {
        final DiscardRequest request = new DiscardRequest(ServerType.PHONE, "/aura/delete");
        request.addHeader("id", aura.getUuid());
        request.addHeader("rev", aura.getAuraRev());
        request.setListener(new DeleteCallback(this));
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }

    /** Removes the deleted auras from the local database and finishes the action. */
    static final class DeleteCallback implements RequestCallback {
        final DataManagerAction<Void> action;
        final Set<String> auraIds;

        DeleteCallback(final ActionDeleteAura action) {
            // Wraps the single uuid in a one-element set, the same shape the batch path passes.
            this(action, Collections.singleton(action.aura.getUuid()));
        }

        DeleteCallback(final DataManagerAction<Void> action, final Set<String> auraIds) {
            this.action = action;
            this.auraIds = auraIds;
        }

        @Override
        public final void onSuccess(final Object result) {
            // The same ids fill both the hidden and the deleted sets, and the set of triggers to
            // remove is empty, so only auras are named for removal.
            action.dataManager.getRepository().postReplaceSets(auraIds, auraIds, new HashSet<String>());
            action.finishWith(null);
        }

        @Override
        public final void onFailure(final int errorResId) {
            // On failure nothing is removed locally; the error's string resource is all the caller
            // receives.
            action.failWithResource(errorResId);
        }
    }
}
