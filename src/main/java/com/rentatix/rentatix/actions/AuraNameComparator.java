package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders aura ids by name without regard to case; ids with no loaded aura go last, and ties fall
 * back to the objects' hash codes.
 */
final class AuraNameComparator
    implements Comparator
{

    final AllAuraIdsCallback owner;
    final Map auras;

    AuraNameComparator(AllAuraIdsCallback allauraidscallback, Map map)
    {
        owner = allauraidscallback;
        auras = map;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        BasicCouchObject basiccouchobject = (BasicCouchObject)obj;
        BasicCouchObject basiccouchobject1 = (BasicCouchObject)obj1;
        Aura aura = (Aura)auras.get(basiccouchobject.getId());
        Aura aura1 = (Aura)auras.get(basiccouchobject1.getId());
        int i;
        // If either aura has a null name, or the names are equal, the order falls through to the
        // hash-code tie-break.
        if(aura != null && aura1 != null)
        {
            String s = aura.getName();
            String s1 = aura1.getName();
            if(s != null && s1 != null)
            {
                i = s.compareToIgnoreCase(s1);
                if(i != 0)
                    return i;
            }
        } else
        if(aura == null && aura1 != null)
            return 1;
        if(aura != null && aura1 == null)
            return -1;
        // Subtracting two hash codes can overflow int and flip the sign, so this tie-break is not
        // guaranteed to be consistent.
        i = basiccouchobject.hashCode() - basiccouchobject1.hashCode();
        return i;
    }
}
