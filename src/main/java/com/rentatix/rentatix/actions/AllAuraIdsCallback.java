/*
 * Receives the fetched auras map, sorts the owner's id list by aura name when both are non-empty,
 * and finishes the owner with an AuraIdsResult. A fetch failure fails the owner.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.Collections;
import java.util.Map;

final class AllAuraIdsCallback
    implements RequestCallback
{

    final AllAuraIdsAction owner;

    AllAuraIdsCallback(AllAuraIdsAction action)
    {
        owner = action;
    }

    @Override
    public final void onFailure(int errorResId)
    {
        owner.failWithResource(errorResId);
    }

    @Override
    public final void onSuccess(Object result)
    {
        Map map = (Map)result;
        if(owner.auraIds != null && owner.auraIds.size() > 0 && map != null && map.size() > 0)
        {
            // Sorts the owner's list in place, so the AuraIdsResult built next holds the sorted
            // order.
            Collections.sort(owner.auraIds, new AuraNameComparator(this, map));
            owner.finishWith(new AuraIdsResult(owner.auraIds, map));
        } else
        {
            owner.finishWith(new AuraIdsResult(owner.auraIds, map));
        }
    }
}
