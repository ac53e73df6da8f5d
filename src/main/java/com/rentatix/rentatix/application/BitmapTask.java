package com.rentatix.rentatix.application;

import android.graphics.Bitmap;

/**
 * Carries addImage arguments to the tracker thread. The Bitmap is held by reference until the task
 * runs.
 */
final class BitmapTask implements Runnable
{
   final AsyncTracker tracker;
   final Bitmap bitmap;
   final String uniqueId;
   final String overlayId;
   final boolean addOverlay;
   final boolean localise;
   
   BitmapTask(AsyncTracker tracker, Bitmap bitmap, String uniqueId, String overlayId, boolean addOverlay, boolean localise)
   {
      this.tracker = tracker;
      this.bitmap = bitmap;
      this.uniqueId = uniqueId;
      this.overlayId = overlayId;
      this.addOverlay = addOverlay;
      this.localise = localise;
   }

   @Override
   public void run()
   {
      // Arguments keep their positions from AsyncTracker.addImage, so each field is passed in the
      // slot of the addImage parameter it was built from.
      tracker.superAddImage(bitmap, uniqueId, overlayId, addOverlay, localise);
   }
   
}
