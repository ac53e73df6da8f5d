package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Point3D;

/**
 * Carries setAnchorPoints arguments to the tracker thread. The corners array is held by reference
 * until the task runs.
 */
final class PointsTask implements Runnable
{
   final AsyncTracker owner;
   final String uniqueAugmentationId;
   final int overlayId;
   final String file;
   final Point3D[] corners;

   PointsTask(AsyncTracker owner, String uniqueAugmentationId,
         int overlayId, String file, Point3D[] corners)
   {
      this.owner = owner;
      this.uniqueAugmentationId = uniqueAugmentationId;
      this.overlayId = overlayId;
      this.file = file;
      this.corners = corners;
   }

   @Override
   public void run()
   {
      // Here overlayId holds the caller's anchorId. Positions are unchanged.
      owner.superSetAnchorPoints(uniqueAugmentationId, overlayId, file, corners);
   }

}
