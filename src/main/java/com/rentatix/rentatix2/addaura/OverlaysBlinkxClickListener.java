/*
 * Closes the dialog whose button was tapped and opens BlinkxActivity for a result under request
 * code 5, which comes back through the activity's onActivityResult.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class OverlaysBlinkxClickListener implements View.OnClickListener
{
    final OverlaysActivity activity;
    final Dialog dialog;

    OverlaysBlinkxClickListener(final OverlaysActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view)
    {
        final Intent intent = new Intent(activity, BlinkxActivity.class);
        dialog.dismiss();
        activity.startActivityForResult(intent, 5);
    }
}
