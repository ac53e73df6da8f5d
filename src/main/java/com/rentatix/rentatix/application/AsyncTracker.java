package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.os.Handler;

import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.WorldModel;

import java.io.File;
import java.util.Collection;

/**
 * Runs every tracker call on one of two looper threads. Image frames go to the image thread; all
 * other calls go to the tracker thread, in the order they were posted.
 */
public final class AsyncTracker extends Tracker
{
   /**
    * Set by TrackerThread from its own thread. The constructor spins until it is non-null, so it
    * is never null once construction returns.
    */
   Handler uiHandler = null;   // where to post work to the tracker thread
   /**
    * Set by UseImageThread from its own thread. The constructor spins until it is non-null, so it
    * is never null once construction returns.
    */
   Handler imageHandler = null;   // where to post work to image processing thread
   
   private final Thread imageThread;
   private final Thread trackerThread;

   //----------------------------------------------------------------------
   public AsyncTracker(int cacheSize, int itemsInMemoryCount, File dataDir, File cacheDir, AugmentationDataLoader augDataLoader)
   {
      super(cacheSize, itemsInMemoryCount, dataDir, cacheDir, augDataLoader);
      trackerThread = new TrackerThread(this, "TrackerBackgroundThread");
      imageThread = new UseImageThread(this, "UseImageBackgroundThread");
      
      // The raised priority is applied before start, so the image thread begins with it. It is
      // lowered again right after start.
      imageThread.setPriority(Thread.NORM_PRIORITY + 1);
      imageThread.start();
      
      // restore the image thread to normal priority once started
      imageThread.setPriority(Thread.NORM_PRIORITY);
      
      // Started after the image thread; both threads' handlers are waited on below.
      trackerThread.start();

      // wait until the tracker and image threads have created their handlers
      while (uiHandler == null || imageHandler == null)
      {
         try
         {
            // Polls every 10 ms until both handlers exist. An interrupt is swallowed and polling
            // continues, so construction only ends once both threads have run.
            Thread.sleep(10);
         }
         catch (InterruptedException e)
         {
            // do nothing
         }
      }
   }// AsyncTracker


   /** {@inheritDoc} */
   @Override
   public final void setWorldModel(WorldModel worldModel)
   {
      // Each public call wraps its arguments in a task and posts it. It returns at once, and the
      // inherited work runs later on the tracker thread.
      WorldModelTask task = new WorldModelTask(this, worldModel);
      uiHandler.post(task);
   }

   
   /** {@inheritDoc} */
   @Override
   public final void loadOverlay(String uniqueOverlayId, int anchorId, double fps, String file, boolean fullScreenScale, double transSpeed)
   {
      AugmentationTask task = new AugmentationTask(this, uniqueOverlayId, anchorId, fps, file, fullScreenScale, transSpeed);
      uiHandler.post(task);
   }

   
   /** {@inheritDoc} */
   @Override
   public final void setAnchorPoints(String uniqueOverlayId, int anchorId, String animationJpegFile, Point3D[] corners)
   {
      PointsTask task = new PointsTask(this, uniqueOverlayId, anchorId, animationJpegFile, corners);
      uiHandler.post(task);
   }

   
   /** {@inheritDoc} */
   @Override
   public final void setStatus(int imageSize)
   {
      StatusTask task = new StatusTask(this, imageSize);
      uiHandler.post(task);
   }

   
   /** {@inheritDoc} */
   @Override
   public final void setTransform(int cornerIndex, float sx, float sy, float alpha, float rotation, boolean viewHasChanged)
   {
      TransformTask task = new TransformTask(this, cornerIndex, sx, sy, alpha, rotation, viewHasChanged);
      uiHandler.post(task);
   }

   
   /**
    * Unlike every other call, frames go to the image thread. Frames may therefore run concurrently
    * with tracker-thread tasks.
    */
   @Override
   public final void processImageData(byte[] image, boolean gainChanged, boolean exposureChanged, Runnable nextCommand)
   {
      ImageDataTask task = new ImageDataTask(this, image, gainChanged, exposureChanged, nextCommand);
      imageHandler.post(task);
   }

   
   @Override
   public final void resetTracker()
   {
      ResetTask task = new ResetTask(this);
      uiHandler.post(task);      
   }

   
   @Override
   public void loadAugmentationSets(Collection<String> upgradingTarSets, 
                                    Collection<String> upgradingDirSets, 
                                    Collection<String> downgradingDirSets,
                                    Runnable nextCommand)
   {
      CollectionsTask task = new CollectionsTask(this, upgradingTarSets, upgradingDirSets, 
                                       downgradingDirSets, nextCommand);
      uiHandler.post(task);
   }

   
   /**
    * The delay is not applied here. The task first hops to the tracker thread, and the inherited
    * postDelayed then schedules the command.
    */
   @Override
   public final void postDelayed(Runnable command, double delayInMilliSeconds)
   {
      DelayedRunnable task = new DelayedRunnable(this, command, delayInMilliSeconds);
      uiHandler.post(task);
   }

   
   @Override
   public void copyAugmentationDataFromTempFile(String uniqueAugmentationId, String tempDir, String webviewDir, boolean extractToFileSystem)
   {
      // run the work on the tracker thread
      CopyDataTask task = 
         new CopyDataTask(this, uniqueAugmentationId, tempDir, webviewDir, extractToFileSystem);

      uiHandler.post(task);
   }

   
   @Override
   public void addImage(Bitmap bgInfo, String bgFileID, String animName, boolean useLocaliser, boolean pointHistory)
   {
      // run the work on the tracker thread
      BitmapTask task = new BitmapTask(this, bgInfo, bgFileID, animName, useLocaliser, pointHistory);
      uiHandler.post(task);  
   }

   /**
    * Any runnable posted here runs on the tracker thread, in order with the tracker's own tasks.
    */
   @Override
   public void post(Runnable action) { uiHandler.post(action); }
   
   @Override
   public void destroy()
   {
      // Both loopers are quit before the inherited cleanup. Tasks still queued on either thread
      // are then dropped.
      imageHandler.getLooper().quit();
      uiHandler.getLooper().quit();
      
      super.destroy();
   }

   // The posted tasks call these to run the inherited implementations on the handler threads.

   final void superResetTracker() { super.resetTracker(); }

   /**
    * The super* methods are package-private, so only the task classes here can bypass the posting
    * overrides and reach the inherited work.
    */
   final void superSetStatus(int imageSize) { super.setStatus(imageSize); }

   final void superSetTransform(int cornerIndex, float sx, float sy, float alpha, float rotation, boolean viewHasChanged)
   {
      super.setTransform(cornerIndex, sx, sy, alpha, rotation, viewHasChanged);
   }

   final void superAddImage(Bitmap bgInfo, String bgFileID, String animName, boolean useLocaliser, boolean pointHistory)
   {
      super.addImage(bgInfo, bgFileID, animName, useLocaliser, pointHistory);
   }

   final void superSetWorldModel(WorldModel worldModel) { super.setWorldModel(worldModel); }

   final void superPostDelayed(Runnable command, double delayInMilliSeconds) { super.postDelayed(command, delayInMilliSeconds); }

   final void superLoadOverlay(String uniqueOverlayId, int anchorId, double fps, String file, boolean fullScreenScale, double transSpeed)
   {
      super.loadOverlay(uniqueOverlayId, anchorId, fps, file, fullScreenScale, transSpeed);
   }

   final void superSetAnchorPoints(String uniqueOverlayId, int anchorId, String animationJpegFile, Point3D[] corners)
   {
      super.setAnchorPoints(uniqueOverlayId, anchorId, animationJpegFile, corners);
   }

   final void superCopyAugmentationDataFromTempFile(String uniqueAugmentationId, String tempDir, String webviewDir, boolean extractToFileSystem)
   {
      super.copyAugmentationDataFromTempFile(uniqueAugmentationId, tempDir, webviewDir, extractToFileSystem);
   }

   final void superLoadAugmentationSets(Collection<String> upgradingTarSets, Collection<String> upgradingDirSets,
                                        Collection<String> downgradingDirSets, Runnable nextCommand)
   {
      super.loadAugmentationSets(upgradingTarSets, upgradingDirSets, downgradingDirSets, nextCommand);
   }

   final void superProcessImageData(byte[] image, boolean gainChanged, boolean exposureChanged, Runnable nextCommand)
   {
      super.processImageData(image, gainChanged, exposureChanged, nextCommand);
   }
   
} // AsyncTracker
