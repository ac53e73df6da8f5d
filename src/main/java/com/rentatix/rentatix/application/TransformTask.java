/*
 * AsyncTracker.setTransform posts this task. run calls superSetTransform on the tracker thread, so
 * each transform reaches Tracker in posting order, after any tracker tasks queued ahead of it.
 */
package com.rentatix.rentatix.application;

/**
 * Carries setTransform arguments to the tracker thread. Values keep their positions.
 */
final class TransformTask implements Runnable
{
   final AsyncTracker tracker;
   final int rotation;
   final float x;
   final float y;
   final float width; 
   final float height;
   final boolean viewHasChanged;

   TransformTask(AsyncTracker tracker, int rotation, float x, float y, 
                  float width, float height, boolean viewHasChanged)
   {
      this.tracker = tracker;
      this.rotation = rotation;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.viewHasChanged = viewHasChanged;
   }

   @Override
   public void run()
   {
      tracker.superSetTransform(rotation, x, y, width, height, viewHasChanged);
   }
}
