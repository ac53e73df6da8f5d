/*
 * Carries copyAugmentationDataFromTempFile arguments from AsyncTracker to its tracker thread,
 * where run calls superCopyAugmentationDataFromTempFile so Tracker does the work there.
 */
package com.rentatix.rentatix.application;

final class CopyDataTask implements Runnable
{
   final AsyncTracker tracker;
   final String tempFilePath;
   final String augmentationId;
   final String revision;
   final boolean extractToFileSystem;
   
   /**
    * Nothing is checked here; any check on the path happens only when Tracker handles it on the
    * tracker thread.
    */
   CopyDataTask(AsyncTracker tracker, String tempFilePath, String augmentationId, String revision, boolean extractToFileSystem)
   {
      this.tracker = tracker;
      this.tempFilePath = tempFilePath;
      this.augmentationId = augmentationId;
      this.revision = revision;
      this.extractToFileSystem = extractToFileSystem;
      
   }

   @Override
   public void run()
   {
      // The strings are forwarded in the same positions the constructor received them.
      tracker.superCopyAugmentationDataFromTempFile(tempFilePath, augmentationId, revision, extractToFileSystem);
   }
   
}
