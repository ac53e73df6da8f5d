/*
 * Click listener for an aura cell in the grid; it asks the adapter's activity to show that aura's
 * large image.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.Aura;

final class AuraClickListener implements View.OnClickListener {

    AuraClickListener(MyAurasAdapter adapter, Aura aura) {
        super();

        this.adapter = adapter;
        this.aura = aura;
    }

    /* Fields. */
    final MyAurasAdapter adapter;

    final Aura aura;

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        adapter.activity.showLargeImage(aura);
    }
}
