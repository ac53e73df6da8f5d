/*
 * Moves a postDelayed request onto the tracker thread, where run passes the command and the delay
 * in milliseconds to superPostDelayed.
 */
package com.rentatix.rentatix.application;

final class DelayedRunnable implements Runnable
{
   final AsyncTracker tracker;
   final Runnable nextCommand;
   final double delay;
   
   DelayedRunnable(AsyncTracker tracker, Runnable nextCommand, double delayTime)
   {
      this.tracker = tracker;
      this.nextCommand = nextCommand;
      this.delay = delayTime;
   }

   @Override
   public void run()
   {
      tracker.superPostDelayed(nextCommand, delay);
   }
   
}
