/*
 * Handles the result of a data-manager action started for sharing. On success the result is taken
 * as an instance id and passed to the share intent. On failure the send intent is launched with
 * the stored channel id instead. Both paths first close dialog 1 and clear the activity's pending
 * share-link action.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.common.IntValue;

final class DataActionCallback implements ResultCallback {

   final CustomTrackingActivity activity;
   final IntValue value;
   final String channelId;

   DataActionCallback(CustomTrackingActivity activity, IntValue value, String channelId) {
      this.activity = activity;
      this.value = value;
      this.channelId = channelId;
   }


   @Override
   public final void onSuccess(DataManagerAction action, Object result) {

      // The result is cast without a check, so a non-String result throws ClassCastException.
      String instanceId = (String) result;

      try {
         // dismissDialog throws IllegalArgumentException when dialog 1 was never shown through
         // showDialog; swallowing it lets the share go on.
         activity.dismissDialog(1);
      }
      catch (IllegalArgumentException ex) {
         // Ignore
      }

      CustomTrackingActivity.clearShareLinkAction(activity);
      CustomTrackingActivity.launchShareIntent(activity, value, instanceId);
   }

   @Override
   public final void onError(DataManagerAction action, StringResourceMessage message) {

      try {
         activity.dismissDialog(1);
      }
      catch (IllegalArgumentException ex) {
         // Ignore
      }

      CustomTrackingActivity.clearShareLinkAction(activity);
      CustomTrackingActivity.launchSendIntent(activity, value, channelId);
   }
}
