package com.rentatix.rentatix.application;

/**
 * Carries one camera frame to the image thread. The byte array is held by reference until the task
 * runs.
 */
final class ImageDataTask implements Runnable
{
   final AsyncTracker tracker;
   final Runnable nextCommand;
   final byte[] imageData;
   final boolean updateIsRequired;
   final boolean ignoreImage;

   ImageDataTask(AsyncTracker tracker, byte[] imageData, boolean updateIsRequired, boolean ignoreImage, Runnable nextCommand)
   {
      this.tracker = tracker;
      this.nextCommand = nextCommand;
      this.imageData = imageData;
      this.updateIsRequired = updateIsRequired;
      this.ignoreImage = ignoreImage;
   }

   @Override
   public void run()
   {
      // Per position, updateIsRequired is gainChanged and ignoreImage is exposureChanged.
      tracker.superProcessImageData(imageData, updateIsRequired, ignoreImage, nextCommand);
   }
   
}
