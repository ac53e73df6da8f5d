package com.rentatix.rentatix.application;

import java.util.Collection;

/**
 * Carries the loadAugmentationSets arguments to the tracker thread. The field names differ from
 * the caller's parameter names, but values pass through by position.
 */
final class CollectionsTask implements Runnable
{
   final AsyncTracker owner;
   final Collection scheduledCollections;
   final Collection immediateCollections;
   final Collection serverCollections;
   final Runnable nextCommand;
   
   CollectionsTask(AsyncTracker owner, Collection scheduledCollections,
         Collection immediateCollections, Collection serverCollections, Runnable nextCommand)
   {
      this.owner = owner;
      this.scheduledCollections = scheduledCollections;
      this.immediateCollections = immediateCollections;
      this.serverCollections = serverCollections;
      this.nextCommand = nextCommand;
   }

   @Override
   public void run()
   {
      // The four arguments keep the positions they had in AsyncTracker.loadAugmentationSets.
      owner.superLoadAugmentationSets(scheduledCollections, immediateCollections, serverCollections, nextCommand);
   }
}
