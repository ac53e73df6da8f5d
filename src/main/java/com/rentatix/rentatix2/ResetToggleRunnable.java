/*
 * Given to TooltipManager by TrackingToggleListener; unchecks the help toggle and makes it
 * clickable again, undoing the lock set when it was checked.
 */
package com.rentatix.rentatix2;

final class ResetToggleRunnable implements Runnable {
   final TrackingToggleListener toggleListener;

   ResetToggleRunnable(TrackingToggleListener toggleListener) {
      this.toggleListener = toggleListener;
   }

   @Override
   public final void run() {
      toggleListener.activity.helpButton.setChecked(false);
      toggleListener.activity.helpButton.setClickable(true);
   }
}
