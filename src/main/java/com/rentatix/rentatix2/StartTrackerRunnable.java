/*
 * Starts the tracker held by the DataManager singleton, then switches the activity to the
 * DETECTING state so the screen reflects a running tracker.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.trackingar.TrackingState;

final class StartTrackerRunnable implements Runnable {

   final CustomTrackingActivity activity;

   StartTrackerRunnable(CustomTrackingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {

      DataManager.getInstance().getTracker().trackerStart();

      CustomTrackingActivity.applyTrackingState(activity, TrackingState.DETECTING);
   }
}
