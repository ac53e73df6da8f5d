/*
 * Edit-mode menu action for an aura cell; it asks the activity to confirm deleting that aura.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;

/**
 * Runnable for position selection in the auras list.
 */
final class AuraSelectRunnable implements Runnable {
    AuraSelectRunnable(MyAurasAdapter adapter, Aura aura, int position) {
        super();

        this.adapter = adapter;
        this.aura = aura;
        this.position = position;
    }

    /* Fields. */
    final MyAurasAdapter adapter;

    final Aura aura;

    final int position;

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // The grid lists channels before auras, so subtracting the current mode's channel count
        // gives the aura index; e.g. position 5 with 2 channels gives 3.
        adapter.activity.confirmDeleteAura(aura, position
                - adapter.activity.channelsByMode.get(adapter.activity.myAurasMode).size());
    }
}
