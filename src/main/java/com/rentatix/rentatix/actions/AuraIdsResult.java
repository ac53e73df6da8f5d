/*
 * Carries the id/revision list from AllAuraIdsAction together with the fetched auras, which the
 * comparator looks up by each object's id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;

import java.util.List;
import java.util.Map;

public final class AuraIdsResult
{

    public final List<BasicCouchObject> auraIds;
    public final Map<String, Aura> auras;

    AuraIdsResult(List<BasicCouchObject> list, Map<String, Aura> map)
    {
        auraIds = list;
        auras = map;
    }
}
