/*
 * Click handler that closes the given dialog and then opens the activity's managed dialog 3, so
 * the two are not on screen together.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Dialog;
import android.view.View;

final class OverlaysDismissDialog3Listener implements View.OnClickListener
{
    final OverlaysActivity activity;
    final Dialog dialog;

    OverlaysDismissDialog3Listener(final OverlaysActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view)
    {
        dialog.dismiss();
        activity.showDialog(3);
    }
}
