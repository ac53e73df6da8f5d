/*
 * Callable that registers a list of auras with the tracker, adding each aura's links first and
 * then the aura, and calls the repository's postSaveAura after each one.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.AuraLink;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * This class is to allow you to add auras to the tracker from a background thread.
 */
public final class TrackAurasTask implements Callable<Object> {
    private final List<Aura> auras;

    @Override
    public Object call() throws Exception {
        TrackerInterface tracker = DataManager.getInstance().getTracker();
        for (Aura aura: auras) {
            // An aura with null links aborts the whole call with IllegalStateException, and auras
            // earlier in the list stay added.
            if (aura.getLinks() == null)
                throw new IllegalStateException("Attempt to pass incomplete aura into tracker. Something is fatally wrong.");

            for (AuraLink link : aura.getLinks())
                tracker.addAuraLink(link, aura.getUuid(), aura.getAuraRev());

            tracker.addAura(aura);
            DataManager.getInstance().getRepository().postSaveAura(aura);
        }
        return null;
    }

    public TrackAurasTask(List<Aura> auras) {
        this.auras = auras;
    }
}
