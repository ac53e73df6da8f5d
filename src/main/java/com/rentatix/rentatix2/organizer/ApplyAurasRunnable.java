/*
 * Runs on the UI thread once auras have loaded. It stores the list in the activity's aurasByMode
 * under the callback's mode, creates the grid adapter on the first load, refreshes the grid and
 * marks My Auras as loaded.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;

import java.util.List;

/**
 * Runnable that applies the auras to the grid.
 */
final class ApplyAurasRunnable implements Runnable {
    ApplyAurasRunnable(AurasLoadedCallback callback, List<?> auras) {
        super();

        this.callback = callback;
        this.auras = auras;
    }

    /* Fields. */
    final AurasLoadedCallback callback;

    final List<?> auras;

    @Override
    public final void run() {
        callback.activity.aurasByMode.put(callback.myAurasMode, (List<Aura>) auras);
        // The adapter is created only once, so later loads just refresh it.
        if (((MyAurasAdapter) callback.activity.myAurasGrid.getAdapter()) == null) {
            callback.activity.myAurasGrid.setAdapter(new MyAurasAdapter(callback.activity));
        }
        ((MyAurasAdapter) callback.activity.myAurasGrid.getAdapter()).notifyDataSetChanged();
        callback.activity.markLoaded(MeActivity.PROFILE_MODE.MY_AURAS);
    }
}
