/*
 * Runs Tracker's resetTracker on the tracker thread; AsyncTracker.resetTracker posts it there.
 */
package com.rentatix.rentatix.application;

final class ResetTask implements Runnable
{
   final AsyncTracker tracker;

   ResetTask(AsyncTracker tracker)
   {
      this.tracker = tracker;
   }

   @Override
   public void run()
   {
      tracker.superResetTracker();
   }
}
