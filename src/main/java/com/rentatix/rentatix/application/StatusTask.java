/*
 * Carries a status value to the tracker thread, where run passes it to superSetStatus so Tracker's
 * setStatus runs there.
 */
package com.rentatix.rentatix.application;

final class StatusTask implements Runnable
{
   final AsyncTracker tracker;
   final int status;

   StatusTask(AsyncTracker tracker, int status)
   {
      this.tracker = tracker;
      this.status = status;
   }

   @Override
   public void run()
   {
      tracker.superSetStatus(status);
   }
   
}
