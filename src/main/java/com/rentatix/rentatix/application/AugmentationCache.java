package com.rentatix.rentatix.application;

/**
 * The tracker's cache of downloaded augmentation data, as the starter screen sees it.
 */
public interface AugmentationCache
{
   /**
    * Deletes the cached augmentation data, then runs onCleanedUp after the given delay in
    * milliseconds.
    */
   void cleanUp(Runnable onCleanedUp, double delayMilliseconds);
}
