/*
 * Carries a touch outcome from TooltipTouchListener to a TooltipListener: the tooltip touched and
 * a type code of 101, 102 or 103.
 */
package com.rentatix.rentatix2;

public final class TooltipEvent {
   final RentatixTooltip owner;
   private final int type;
   
   public TooltipEvent(RentatixTooltip owner, int type) {
      this.owner = owner;
      this.type = type;
   }

   public final int getType() {
      return type;
   }
}
