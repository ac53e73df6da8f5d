/*
 * Clears the picture activity's busy flag whenever the dialog this listener is set on is
 * dismissed, whether by the user or by code.
 */
package com.rentatix.rentatix2.addaura;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final TakeTriggerPictureActivity activity;

    DialogDismissListener(final TakeTriggerPictureActivity takeTriggerPictureActivity) {
        activity = takeTriggerPictureActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.busy = false;
    }
}
