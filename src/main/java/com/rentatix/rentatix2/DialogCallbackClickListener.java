/*
 * Button click handler that dismisses its ButtonDialog first and then runs the optional callback,
 * so a null callback simply closes the dialog.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class DialogCallbackClickListener implements View.OnClickListener {

   final ButtonDialog dialog;
   final Runnable callback;

   DialogCallbackClickListener(ButtonDialog dialog, Runnable callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();

      if (callback != null) {
         callback.run();
      }
   }
}
