/*
 * Carries processImageData arguments to AsyncTracker's image thread, where run calls
 * superProcessImageData; the other AsyncTracker tasks go to the tracker thread instead.
 */
package com.rentatix.rentatix.application;

final class ImageDataTask implements Runnable
{
   final AsyncTracker tracker;
   final Runnable nextCommand;
   /**
    * The array is held by reference, so writes to it before run executes reach Tracker.
    */
   final byte[] imageData;
   final boolean gainChanged;
   final boolean exposureChanged;

   ImageDataTask(AsyncTracker tracker, byte[] imageData, boolean gainChanged, boolean exposureChanged, Runnable nextCommand)
   {
      this.tracker = tracker;
      this.nextCommand = nextCommand;
      this.imageData = imageData;
      this.gainChanged = gainChanged;
      this.exposureChanged = exposureChanged;
   }

   @Override
   public void run()
   {
      tracker.superProcessImageData(imageData, gainChanged, exposureChanged, nextCommand);
   }
   
}
