/*
 * Carries loadOverlay arguments from AsyncTracker to its tracker thread, where run calls
 * superLoadOverlay so Tracker's own loadOverlay runs there and not on the caller's thread.
 */
package com.rentatix.rentatix.application;

final class AugmentationTask implements Runnable
{
   final AsyncTracker owner;
   final String uniqueOverlayId; 
   final int typeId;
   final double fps;
   final String url;
   final boolean ignoreGravity;
   final double aspectRatio;

   /**
    * Only stores the values. AsyncTracker.loadOverlay creates one task per call, so Tracker
    * receives the calls in posting order.
    */
   AugmentationTask(AsyncTracker owner, String uniqueOverlayId,
         int typeId, double fps, String url, boolean ignoreGravity, double aspectRatio)
   {
      this.owner = owner;
      this.uniqueOverlayId = uniqueOverlayId;
      this.typeId = typeId;
      this.fps = fps;
      this.url = url;
      this.ignoreGravity = ignoreGravity;
      this.aspectRatio = aspectRatio;
   }

   @Override
   public void run()
   {
      // All values keep their positions.
      owner.superLoadOverlay(uniqueOverlayId, typeId, fps, url, ignoreGravity, aspectRatio);
   }
}
