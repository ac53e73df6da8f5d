/*
 * Loads every aura id/revision pair the tracker holds and asks the repository for the matching
 * auras. AllAuraIdsCallback then sorts the ids by aura name and finishes with both.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

public final class AllAuraIdsAction extends DataManagerAction<AuraIdsResult>
{

    RequestCallback aurasCallback;
    /**
     * Written by execute before the fetch so the callback can sort and return this same list.
     */
    List<BasicCouchObject> auraIds;

    public AllAuraIdsAction() {
        this(null);
    }

    public AllAuraIdsAction(ResultCallback<AuraIdsResult> callback)
    {
        super(callback);
        aurasCallback = new AllAuraIdsCallback(this);
    }

    @Override
    protected final void execute()
    {
        auraIds = DataManager.getInstance().getTracker().getAllAuraIdRevs();
        dataManager.getRepository().fetchAurasForObjects(auraIds, aurasCallback);
    }
}
