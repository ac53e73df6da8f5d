/*
 * Button click handler that closes the given ButtonDialog and then runs an optional follow-up
 * action; a null action only closes the dialog.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class DialogActionClickListener implements View.OnClickListener {

   final ButtonDialog dialog;
   final Runnable action;

   DialogActionClickListener(ButtonDialog dialog, Runnable action) {
      this.dialog = dialog;
      this.action = action;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();

      if (action != null) {
         action.run();
      }
   }
}
