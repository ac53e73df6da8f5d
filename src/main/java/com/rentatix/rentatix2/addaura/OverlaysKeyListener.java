/*
 * Watches keys on a dialog and hides the activity's details view when Back is released. Returning
 * false leaves the event unconsumed, so the dialog still handles Back as usual.
 */
package com.rentatix.rentatix2.addaura;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class OverlaysKeyListener implements DialogInterface.OnKeyListener
{
    final OverlaysActivity activity;

    OverlaysKeyListener(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            // detailsView must be non-null whenever this listener is attached.
            activity.detailsView.hide();
        }

        return false;
    }
}
