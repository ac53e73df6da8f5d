/*
 * Finishes a tooltip's hide: runs its dismiss action, clears it, then dismisses the popup.
 */
package com.rentatix.rentatix2;

final class TooltipDismissTask2 implements Runnable {

   final RentatixTooltip owner;

   TooltipDismissTask2(RentatixTooltip owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      owner.dismissAction.run();
      owner.dismissAction = null;
      owner.dismiss();
   }

}
