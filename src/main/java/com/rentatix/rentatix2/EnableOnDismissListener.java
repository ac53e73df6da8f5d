/*
 * When a dialog is dismissed, turns the activity's share button back on so another share can
 * start; nothing happens while the button is null.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class EnableOnDismissListener implements DialogInterface.OnDismissListener {

   final CustomTrackingActivity activity;

   EnableOnDismissListener(CustomTrackingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      if (activity.shareButton != null) {
         activity.shareButton.setEnabled(true);
      }
   }
}
