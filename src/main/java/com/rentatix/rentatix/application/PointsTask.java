/*
 * Carries setAnchorPoints arguments to AsyncTracker's tracker thread, where run calls
 * superSetAnchorPoints.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.Point3D;

final class PointsTask implements Runnable
{
   final AsyncTracker owner;
   final String uniqueOverlayId;
   final int typeId;
   final String url;
   /**
    * The caller's array is stored, not copied, so changes made to it before run executes are what
    * Tracker receives.
    */
   final Point3D[] corners;

   PointsTask(AsyncTracker owner, String uniqueOverlayId,
         int typeId, String url, Point3D[] corners)
   {
      this.owner = owner;
      this.uniqueOverlayId = uniqueOverlayId;
      this.typeId = typeId;
      this.url = url;
      this.corners = corners;
   }

   @Override
   public void run()
   {
      // Positions are unchanged.
      owner.superSetAnchorPoints(uniqueOverlayId, typeId, url, corners);
   }

}
