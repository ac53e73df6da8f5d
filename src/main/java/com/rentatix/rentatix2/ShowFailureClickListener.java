/*
 * Closes the given dialog, then opens the activity's dialog keyed by the shared-aura failure
 * string id, swapping one dialog for the other.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.R;

final class ShowFailureClickListener implements View.OnClickListener {

   final CustomTrackingActivity activity;
   final Dialog dialog;

   ShowFailureClickListener(CustomTrackingActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();
      activity.showDialog(R.string.rentatix_sharedAuraFailure);
   }
}
