/*
 * A title-less progress dialog that cannot be cancelled and shows an indeterminate spinner with an
 * optional message from a string resource.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatix.rentatix.R;

public final class RentatixProgressDialog extends Dialog {

   public RentatixProgressDialog(Context context) {
      // -1 means no message, so the message view keeps whatever text the layout gives it.
      this(context, -1);
   }

   public RentatixProgressDialog(Context context, int messageResId) {
      super(context);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.rentatix_custom_progress_dialog);
      // Neither the back key nor a touch outside closes the dialog, so code has to dismiss it.
      setCancelable(false);
      setCanceledOnTouchOutside(false);

      ProgressBar bar = (ProgressBar) findViewById(R.id.rentatix_progress_bar);
      bar.setIndeterminate(true);

      if (messageResId != -1) {

         TextView text = (TextView) findViewById(R.id.rentatix_progress_message);
         text.setText(messageResId);
      }
   }

}
