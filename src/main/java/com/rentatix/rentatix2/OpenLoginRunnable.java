/*
 * Opens the login and registration screen on top of the tracking activity; the tracking activity
 * is not finished, so it stays beneath the new screen.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

import com.rentatix.rentatix2.organizer.LoginAndRegisterActivity;

final class OpenLoginRunnable implements Runnable {

   final CustomTrackingActivity activity;

   OpenLoginRunnable(CustomTrackingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
      activity.startActivity(intent);
   }
}
