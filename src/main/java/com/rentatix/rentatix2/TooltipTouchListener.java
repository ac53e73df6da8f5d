/*
 * Turns touches on a tooltip popup into listener events once the tooltip is unlocked. An outside
 * touch gives type 102, and a touch up gives 103 in mode 1 or 101 in mode 0. Before unlocking,
 * every touch is consumed and nothing is reported.
 */
package com.rentatix.rentatix2;

import android.view.MotionEvent;
import android.view.View;

final class TooltipTouchListener implements View.OnTouchListener {

   final RentatixTooltip owner;

   TooltipTouchListener(RentatixTooltip owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      boolean result = true;

      if (owner.shown) {
         if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // The listener's answer is ignored here, so outside touches are always consumed.
            owner.listener.onAction(new TooltipEvent(owner, 102));
         }
         else if ((event.getAction() == MotionEvent.ACTION_UP) && (owner.mode == 1)) {
            result = owner.listener.onAction(new TooltipEvent(owner, 103));
         }
         else if ((event.getAction() == MotionEvent.ACTION_UP) && (owner.mode == 0)) {
            result = owner.listener.onAction(new TooltipEvent(owner, 101));
         }
         else {
            result = false;
         }
      }

      return result;
   }

}
