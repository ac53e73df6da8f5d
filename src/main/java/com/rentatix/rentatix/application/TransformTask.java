package com.rentatix.rentatix.application;

/**
 * Carries setTransform arguments to the tracker thread. The field names differ from the caller's,
 * but values keep their positions.
 */
final class TransformTask implements Runnable
{
   final AsyncTracker tracker;
   final int imageId;
   final float sx;
   final float sy;
   final float sz; 
   final float tx;
   final boolean viewHasChanged;

   TransformTask(AsyncTracker tracker, int imageId, float sx, float sy, 
                  float sz, float tx, boolean viewHasChanged)
   {
      this.tracker = tracker;
      this.imageId = imageId;
      this.sx = sx;
      this.sy = sy;
      this.sz = sz;
      this.tx = tx;
      this.viewHasChanged = viewHasChanged;
   }

   @Override
   public void run()
   {
      // Per position, imageId is cornerIndex, sz is alpha and tx is rotation.
      tracker.superSetTransform(imageId, sx, sy, sz, tx, viewHasChanged);
   }
}
