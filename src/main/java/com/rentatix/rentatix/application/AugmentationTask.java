package com.rentatix.rentatix.application;

/**
 * Carries loadOverlay arguments to the tracker thread.
 */
final class AugmentationTask implements Runnable
{
   final AsyncTracker owner;
   final String uniqueAugmentationId; 
   final int overlayId;
   final double fps;
   final String file;
   final boolean fullScreenScale;
   final double transSpeed;

   AugmentationTask(AsyncTracker owner, String uniqueAugmentationId,
         int overlayId, double fps, String file, boolean fullScreenScale, double transSpeed)
   {
      this.owner = owner;
      this.uniqueAugmentationId = uniqueAugmentationId;
      this.overlayId = overlayId;
      this.fps = fps;
      this.file = file;
      this.fullScreenScale = fullScreenScale;
      this.transSpeed = transSpeed;
   }

   @Override
   public void run()
   {
      // The int passed as overlayId is the caller's anchorId, and the String is the caller's
      // uniqueOverlayId. All values keep their positions.
      owner.superLoadOverlay(uniqueAugmentationId, overlayId, fps, file, fullScreenScale, transSpeed);
   }
}
