package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.callback.DiscardRequest;
import com.rentatix.rentatix.data.ServerType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Deletes several of the user's auras on the server in one request (id and rev repeated, in the
 * same order), then removes them locally.
 */
public final class ActionDeleteAuras extends DataManagerAction<Void> {
    private final List<Aura> auras;

    public ActionDeleteAuras(final List<Aura> auras, final ResultCallback<Void> callback) {
        super(callback);
        this.auras = auras;
    }

    @Override
    protected final void execute() {
        final DiscardRequest request = new DiscardRequest(ServerType.PHONE, "/aura/delete");
        final Set<String> auraIds = new HashSet<String>();
        for (final Aura aura : auras) {
            // id and rev are added in pairs, so the n-th rev belongs to the n-th id. An empty list
            // sends the request with neither.
            request.addHeader("id", aura.getUuid());
            request.addHeader("rev", aura.getAuraRev());
            // The set drops duplicates: an aura listed twice is sent twice but removed once.
            auraIds.add(aura.getUuid());
        }
        request.setListener(new ActionDeleteAura.DeleteCallback(this, auraIds));
        request.setPriority(1);
        dataManager.getSessionManager().enqueueRequest(actionId, request);
    }
}
