/*
 * When the help toggle is checked, it locks the toggle, queues a reset for it with TooltipManager
 * and shows all tooltips; unchecking does nothing.
 */
package com.rentatix.rentatix2;

import android.widget.CompoundButton;

final class TrackingToggleListener implements CompoundButton.OnCheckedChangeListener {
   final CustomTrackingActivity activity;

   TrackingToggleListener(CustomTrackingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      if (isChecked) {
         activity.helpButton.setClickable(false);

         // The reset is queued before showAll, so the manager already holds it when the tooltips
         // appear.
         TooltipManager.getInstance(activity).enqueue(new ResetToggleRunnable(this));

         TooltipManager.getInstance(activity).showAll();
      }
   }
}
