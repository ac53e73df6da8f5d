package com.rentatix.rentatix2.organizer;

import android.content.DialogInterface;

/**
 * When the add button dialog is cancelled, re-enable clicking.
 */
final class ReenableClickOnCancelListener implements DialogInterface.OnCancelListener {
    ReenableClickOnCancelListener(ShowChannelDialogListener listener) {
        super();

        this.listener = listener;
    }

    /* Fields. */
    final ShowChannelDialogListener listener;

    /** {@inheritDoc} */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Without this a dismissed dialog would leave the add button unclickable.
        listener.activity.addButton.setClickable(true);
    }
}
