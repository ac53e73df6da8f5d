/*
 * Runnable that, when run, asks the activity to confirm deletion of the captured aura at the
 * captured list position, so the request can be posted and run later.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;

final class DeferredAuraAction implements Runnable {
    final ChannelInfoActivity activity;
    final Aura aura;
    final int position;
    DeferredAuraAction(ChannelInfoActivity activity, Aura aura, int position) {
        this.activity = activity;
        this.aura = aura;
        this.position = position;
    }
    @Override
    public final void run() {
        activity.confirmDeleteAura(aura, position);
    }
}
