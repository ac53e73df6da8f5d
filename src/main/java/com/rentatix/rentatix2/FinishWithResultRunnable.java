/*
 * Ends the tracking activity and reports RESULT_OK to its caller; setResult runs before finish so
 * the result is delivered.
 */
package com.rentatix.rentatix2;

import android.app.Activity;

final class FinishWithResultRunnable implements Runnable {

   final CustomTrackingActivity activity;

   FinishWithResultRunnable(CustomTrackingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
   }
}
