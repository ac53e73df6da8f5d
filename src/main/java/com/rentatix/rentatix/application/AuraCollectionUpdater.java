/*
 * Static helper that passes a collection of auras straight to the data manager's repository for
 * saving.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Aura;

import java.util.Collection;

public final class AuraCollectionUpdater {

    public static void updateAuras(Collection<Aura> auras)
    {
        DataManager.getInstance().getRepository().saveAuras(auras);
    }
 
}
