/*
 * AsyncTracker.setWorldModel posts this task. run hands the world model to superSetWorldModel, so
 * Tracker's setWorldModel runs on the tracker thread.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.WorldModel;

final class WorldModelTask implements Runnable
{
   final AsyncTracker owner;
   final WorldModel worldModel;
   
   WorldModelTask(AsyncTracker owner, WorldModel worldModel)
   {
      this.owner = owner;
      this.worldModel = worldModel;
   }
   
   @Override
   public void run()
   {
      owner.superSetWorldModel(worldModel);
   }
}
