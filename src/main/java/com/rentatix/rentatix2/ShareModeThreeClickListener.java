/*
 * Click handler for one option of a share choice dialog, bound to the value 3 and to the channel
 * id fixed at construction.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.common.IntValue;

/**
 * Requests sharing with mode value 3 for the given channel, then closes the choice dialog.
 */
final class ShareModeThreeClickListener implements View.OnClickListener {

   final CustomTrackingActivity activity;
   final String channelId;
   final Dialog dialog;

   ShareModeThreeClickListener(CustomTrackingActivity activity, String channelId, Dialog dialog) {
      this.activity = activity;
      this.channelId = channelId;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      IntValue value = new IntValue(3);
      CustomTrackingActivity.requestShareLink(activity, value, channelId);
      // The dialog is dismissed only after requestShareLink returns, so an exception from the
      // request leaves it open.
      dialog.dismiss();
   }
}
