/*
 * OK action for the aura-delete confirmation: asks the activity to delete the listed auras
 * together with the overlay held by the originating callback, passing the list from the error
 * message as it came.
 */
package com.rentatix.rentatix2.addaura;

import java.util.List;

final class OverlaysDeleteConfirmRunnable implements Runnable
{
    final OverlaysDeleteCallback callback;
    final List auras;

    OverlaysDeleteConfirmRunnable(final OverlaysDeleteCallback callback, final List auras)
    {
        this.callback = callback;
        this.auras = auras;
    }

    @Override
    public final void run()
    {
        callback.activity.deleteAuras(callback.overlay, this.auras);
    }
}
