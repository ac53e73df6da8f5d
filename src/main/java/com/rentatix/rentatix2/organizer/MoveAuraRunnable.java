/*
 * Edit-mode menu action for an aura cell; it opens MoveAuraActivity inside the current tab group,
 * passing the aura to move.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * Moves the aura.
 */
final class MoveAuraRunnable implements Runnable {

    MoveAuraRunnable(MyAurasAdapter adapter, Aura aura) {
        super();

        this.adapter = adapter;
        this.aura = aura;
    }

    /* Fields. */
    final MyAurasAdapter adapter;

    final Aura aura;

    /** {@inheritDoc} */
    @Override
    public final void run() {

        final Intent intent = new Intent(
                SimpleTabGroup.getTabGroupContext(adapter.activity),
                MoveAuraActivity.class);
        // The extra is keyed "auraBeingMoved"; putExtra with an Aura compiles only if Aura is
        // Parcelable or Serializable.
        intent.putExtra("auraBeingMoved", aura);
        SimpleTabGroup.getTabGroup(adapter.activity).launchIntent(intent, false, null);
    }
}
