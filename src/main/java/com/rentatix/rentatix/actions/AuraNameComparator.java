/*
 * Orders id objects by the names of their auras, looked up in the map by id. Case-insensitive name
 * order comes first, objects with a known aura go before those without, and hash codes break the
 * remaining ties.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.BasicCouchObject;

import java.util.Comparator;
import java.util.Map;

final class AuraNameComparator
    implements Comparator
{

    final AllAuraIdsCallback owner;
    final Map auras;

    AuraNameComparator(AllAuraIdsCallback callback, Map auraMap)
    {
        owner = callback;
        auras = auraMap;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        BasicCouchObject firstObject = (BasicCouchObject)first;
        BasicCouchObject secondObject = (BasicCouchObject)second;
        Aura firstAura = (Aura)auras.get(firstObject.getId());
        Aura secondAura = (Aura)auras.get(secondObject.getId());
        int order;
        if(firstAura != null && secondAura != null)
        {
            String firstName = firstAura.getName();
            String secondName = secondAura.getName();
            // Equal names, or a null name on either side, fall through to the hash-code
            // comparison. For example, "apple" and "Banana" give a negative order, so "apple"
            // sorts first.
            if(firstName != null && secondName != null)
            {
                order = firstName.compareToIgnoreCase(secondName);
                if(order != 0)
                    return order;
            }
        } else
        if(firstAura == null && secondAura != null)
            return 1;
        if(firstAura != null && secondAura == null)
            return -1;
        order = firstObject.hashCode() - secondObject.hashCode();
        return order;
    }
}
