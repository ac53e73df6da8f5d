package com.rentatix.rentatix2;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.common.IntValue;

/**
 * Requests sharing with mode value 4 for the given text, then closes the choice dialog.
 */
final class ShareModeFourClickListener implements View.OnClickListener {

   final CustomTrackingActivity activity;
   final String text;
   final Dialog dialog;

   ShareModeFourClickListener(CustomTrackingActivity activity, String text, Dialog dialog) {
      this.activity = activity;
      this.text = text;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      IntValue value = new IntValue(4);
      CustomTrackingActivity.requestShareLink(activity, value, text);
      dialog.dismiss();
   }
}
