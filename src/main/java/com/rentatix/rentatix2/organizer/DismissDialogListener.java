/*
 * Click listener that dismisses the Dialog given at construction, whichever view was clicked.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

/**
 *
 * An onClick listener for dismissing some dialog
 *
 */

final class DismissDialogListener implements View.OnClickListener
{
    final ChannelInfoActivity activity;
    /**
     * Fixed per listener, so each dialog needs its own instance.
     */
    final Dialog dialog;

    DismissDialogListener( ChannelInfoActivity activity, Dialog dialog )
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick( View view )
    {
        dialog.dismiss();
    }
}
