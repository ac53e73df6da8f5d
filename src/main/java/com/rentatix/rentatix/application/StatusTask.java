package com.rentatix.rentatix.application;

/**
 * Moves setStatus onto the tracker thread.
 */
final class StatusTask implements Runnable
{
   final AsyncTracker tracker;
   final int imageSize;

   StatusTask(AsyncTracker tracker, int imageSize)
   {
      this.tracker = tracker;
      this.imageSize = imageSize;
   }

   @Override
   public void run()
   {
      tracker.superSetStatus(imageSize);
   }
   
}
