/*
 * Unlocks a tooltip's touch handling by setting shown; show posts it on a handler 425 ms after
 * display.
 */
package com.rentatix.rentatix2;

import java.util.TimerTask;

final class TooltipTimerTask extends TimerTask {

   final RentatixTooltip owner;

   TooltipTimerTask(RentatixTooltip owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      owner.shown = true;
   }
}
