/*
 * Opens the organizer after making its button unclickable, so repeat taps do nothing, and showing
 * dialog 1 as the progress indicator.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class TrackingStartClickListener implements View.OnClickListener {

   final CustomTrackingActivity activity;

   TrackingStartClickListener(CustomTrackingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.organizerButton.setClickable(false);

      activity.showDialog(1);

      CustomTrackingActivity.openOrganizer(activity);
   }
}
