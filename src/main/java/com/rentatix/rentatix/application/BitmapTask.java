/*
 * Carries addImage arguments from AsyncTracker to its tracker thread, where run calls
 * superAddImage.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;

final class BitmapTask implements Runnable
{
   final AsyncTracker tracker;
   /**
    * The bitmap is held by reference until run executes on the tracker thread, so it has to stay
    * usable until then.
    */
   final Bitmap bitmap;
   final String augmentationId;
   final String revision;
   final boolean isImageData;
   final boolean preload;
   
   BitmapTask(AsyncTracker tracker, Bitmap bitmap, String augmentationId, String revision, boolean isImageData, boolean preload)
   {
      this.tracker = tracker;
      this.bitmap = bitmap;
      this.augmentationId = augmentationId;
      this.revision = revision;
      this.isImageData = isImageData;
      this.preload = preload;
   }

   @Override
   public void run()
   {
      tracker.superAddImage(bitmap, augmentationId, revision, isImageData, preload);
   }
   
}
