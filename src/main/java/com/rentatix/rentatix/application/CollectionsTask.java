/*
 * AsyncTracker.loadAugmentationSets posts this to the tracker thread, where run hands the three
 * collections and the follow-up command to superLoadAugmentationSets.
 */
package com.rentatix.rentatix.application;

import java.util.Collection;

/**
 * Carries the loadAugmentationSets arguments to the tracker thread.
 */
final class CollectionsTask implements Runnable
{
   final AsyncTracker owner;
   /**
    * These are raw types holding the same collections given to loadAugmentationSets, by reference.
    * Changes the caller makes before run executes are what Tracker sees.
    */
   final Collection upgradingTarSets;
   final Collection upgradingDirSets;
   final Collection downgradingDirSets;
   final Runnable nextCommand;
   
   CollectionsTask(AsyncTracker owner, Collection upgradingTarSets,
         Collection upgradingDirSets, Collection downgradingDirSets, Runnable nextCommand)
   {
      this.owner = owner;
      this.upgradingTarSets = upgradingTarSets;
      this.upgradingDirSets = upgradingDirSets;
      this.downgradingDirSets = downgradingDirSets;
      this.nextCommand = nextCommand;
   }

   @Override
   public void run()
   {
      owner.superLoadAugmentationSets(upgradingTarSets, upgradingDirSets, downgradingDirSets, nextCommand);
   }
}
