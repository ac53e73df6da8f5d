package com.rentatix.rentatix.application;

/**
 * Carries copyAugmentationDataFromTempFile arguments to the tracker thread.
 */
final class CopyDataTask implements Runnable
{
   final AsyncTracker tracker;
   final String collectionId;
   final String webviewDir;
   final String tempDir;
   final boolean makeCopies;
   
   CopyDataTask(AsyncTracker tracker, String collectionId, String webviewDir, String tempDir, boolean makeCopies)
   {
      this.tracker = tracker;
      this.collectionId = collectionId;
      this.webviewDir = webviewDir;
      this.tempDir = tempDir;
      this.makeCopies = makeCopies;
      
   }

   @Override
   public void run()
   {
      // The two directory strings are forwarded in the same positions the constructor received
      // them, whatever their field names say.
      tracker.superCopyAugmentationDataFromTempFile(collectionId, webviewDir, tempDir, makeCopies);
   }
   
}
