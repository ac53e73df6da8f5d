/*
 * Receives tooltip touch events; its return value decides whether a touch up is consumed.
 */
package com.rentatix.rentatix2;

public interface TooltipListener {
   public boolean onAction(TooltipEvent event);
}
