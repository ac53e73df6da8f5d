/*
 * Dialog dismiss handler that re-enables the activity's share button, skipping the step when the
 * button has not been created yet.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class ReEnableOnDismissListener implements DialogInterface.OnDismissListener {

   final CustomTrackingActivity activity;

   ReEnableOnDismissListener(CustomTrackingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      if (activity.shareButton != null) {
         activity.shareButton.setEnabled(true);
      }
   }
}
