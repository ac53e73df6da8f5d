/*
 * Removes a directory and everything under it with Commons IO's FileUtils.deleteDirectory. An
 * IOException ends the attempt and leaves in place whatever was not yet deleted.
 */
package com.rentatix.rentatix.application;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

final class DeleteDirectoryTask implements Runnable
{   
   final Tracker tracker;
   final File dir;
   
   DeleteDirectoryTask(Tracker tracker, File dir)
   {
      this.tracker = tracker;
      this.dir = dir;
   }

   @Override
   public void run()
   {
      // If deleteDirectory throws, the delete call after it is skipped.
      try
      {
         FileUtils.deleteDirectory(dir);
         dir.delete();
      }
      catch (IOException e)
      {
         // a directory that cannot be deleted is left in place
      }
   }
   
}
