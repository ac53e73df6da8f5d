/*
 * Moves Tracker's work onto two looper threads. processImageData runs on an image thread, and
 * every other overridden call runs on a tracker thread. Each public override wraps its arguments
 * in a small Runnable, posts it to the matching Handler and returns at once. When the task runs,
 * it calls back one of the superX methods here, which runs the inherited Tracker code on that
 * thread. The constructor starts both threads and blocks until each has set its handler; destroy
 * quits both loopers before calling Tracker's destroy.
 */
package com.rentatix.rentatix.application;

import android.graphics.Bitmap;
import android.os.Handler;

import com.rentatix.rentatix.Point3D;
import com.rentatix.rentatix.WorldModel;

import java.io.File;
import java.util.Collection;

public final class AsyncTracker extends Tracker
{
   /**
    * Set from TrackerThread.run. Runnables posted to it execute one at a time in posting order, so
    * work sent through the overrides below reaches Tracker in the order it was posted.
    */
   Handler trackerHandler = null;   // where to post work to the tracker thread
   /**
    * Set by UseImageThread from its own thread. The constructor spins until it is non-null, so it
    * is never null once construction returns.
    */
   Handler imageHandler = null;   // where to post work to image processing thread
   
   /**
    * Each thread runs until destroy quits its looper, which makes Looper.loop return and ends run.
    */
   private final Thread imageThread;
   private final Thread trackerThread;

   //----------------------------------------------------------------------
   public AsyncTracker(int frameWidth, int frameHeight, File dataDir, File cacheDir, AugmentationDataLoader augDataLoader)
   {
      super(frameWidth, frameHeight, dataDir, cacheDir, augDataLoader);
      // The threads are only created here; neither has a handler until its run method executes on
      // the new thread.
      trackerThread = new TrackerThread(this, "TrackerBackgroundThread");
      imageThread = new UseImageThread(this, "UseImageBackgroundThread");
      
      // The raised priority applies from start until the call just below lowers it again.
      imageThread.setPriority(Thread.NORM_PRIORITY + 1);
      imageThread.start();
      
      // restore the image thread to normal priority once started
      imageThread.setPriority(Thread.NORM_PRIORITY);
      
      // Started after the image thread; both threads' handlers are waited on below.
      trackerThread.start();

      // wait until the tracker and image threads have created their handlers
      while (trackerHandler == null || imageHandler == null)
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
      // This and the other tracker-bound overrides only queue the work. Tracker's method runs
      // later on the tracker thread, so its effects are not yet visible when the call returns.
      WorldModelTask task = new WorldModelTask(this, worldModel);
      trackerHandler.post(task);
   }

   
   /** {@inheritDoc} */
   @Override
   public final void loadOverlay(String uniqueOverlayId, int typeId, double fps, String url, boolean ignoreGravity, double aspectRatio)
   {
      AugmentationTask task = new AugmentationTask(this, uniqueOverlayId, typeId, fps, url, ignoreGravity, aspectRatio);
      trackerHandler.post(task);
   }

   
   /** {@inheritDoc} */
   @Override
   public final void setAnchorPoints(String uniqueOverlayId, int typeId, String url, Point3D[] corners)
   {
      PointsTask task = new PointsTask(this, uniqueOverlayId, typeId, url, corners);
      trackerHandler.post(task);
   }

   
   /** {@inheritDoc} */
   @Override
   public final void setStatus(int status)
   {
      StatusTask task = new StatusTask(this, status);
      trackerHandler.post(task);
   }

   
   /** {@inheritDoc} */
   @Override
   public final void setTransform(int rotation, float x, float y, float width, float height, boolean viewHasChanged)
   {
      TransformTask task = new TransformTask(this, rotation, x, y, width, height, viewHasChanged);
      trackerHandler.post(task);
   }

   
   /**
    * This is routed to the image thread, so frame processing does not queue behind tracker tasks.
    * There is also no ordering between it and anything posted to trackerHandler.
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
      trackerHandler.post(task);      
   }

   
   @Override
   public void loadAugmentationSets(Collection<String> upgradingTarSets, 
                                    Collection<String> upgradingDirSets, 
                                    Collection<String> downgradingDirSets,
                                    Runnable nextCommand)
   {
      CollectionsTask task = new CollectionsTask(this, upgradingTarSets, upgradingDirSets, 
                                       downgradingDirSets, nextCommand);
      trackerHandler.post(task);
   }

   
   /**
    * Takes two hops: this posts a DelayedRunnable, and Tracker's postDelayed sees the command and
    * delay only after the tracker tasks queued ahead of it have run.
    */
   @Override
   public final void postDelayed(Runnable command, double delayInMilliSeconds)
   {
      DelayedRunnable task = new DelayedRunnable(this, command, delayInMilliSeconds);
      trackerHandler.post(task);
   }

   
   @Override
   public void copyAugmentationDataFromTempFile(String tempFilePath, String augmentationId, String revision, boolean extractToFileSystem)
   {
      // run the work on the tracker thread
      CopyDataTask task = 
         new CopyDataTask(this, tempFilePath, augmentationId, revision, extractToFileSystem);

      trackerHandler.post(task);
   }

   
   @Override
   public void addImage(Bitmap image, String augmentationId, String revision, boolean isImageData, boolean preload)
   {
      // run the work on the tracker thread
      BitmapTask task = new BitmapTask(this, image, augmentationId, revision, isImageData, preload);
      trackerHandler.post(task);  
   }

   /**
    * Unlike the other overrides, the action is posted as given and no Tracker method is involved.
    */
   @Override
   public void post(Runnable action) { trackerHandler.post(action); }
   
   /**
    * Looper.quit drops messages still queued, so tasks that were posted but have not run are
    * discarded, and later posts to these handlers do not run. Tracker's destroy then runs on the
    * calling thread without waiting for a task already running on either thread.
    */
   @Override
   public void destroy()
   {
      imageHandler.getLooper().quit();
      trackerHandler.getLooper().quit();
      
      super.destroy();
   }

   // The posted tasks call these to run the inherited implementations on the handler threads.

   final void superResetTracker() { super.resetTracker(); }

   /**
    * These forwarders let the task classes reach Tracker's own implementations, which only this
    * subclass can call through super. Each passes its arguments on in the order it received them.
    */
   final void superSetStatus(int status) { super.setStatus(status); }

   final void superSetTransform(int rotation, float x, float y, float width, float height, boolean viewHasChanged)
   {
      super.setTransform(rotation, x, y, width, height, viewHasChanged);
   }

   final void superAddImage(Bitmap image, String augmentationId, String revision, boolean isImageData, boolean preload)
   {
      super.addImage(image, augmentationId, revision, isImageData, preload);
   }

   final void superSetWorldModel(WorldModel worldModel) { super.setWorldModel(worldModel); }

   final void superPostDelayed(Runnable command, double delayInMilliSeconds) { super.postDelayed(command, delayInMilliSeconds); }

   final void superLoadOverlay(String uniqueOverlayId, int typeId, double fps, String url, boolean ignoreGravity, double aspectRatio)
   {
      super.loadOverlay(uniqueOverlayId, typeId, fps, url, ignoreGravity, aspectRatio);
   }

   final void superSetAnchorPoints(String uniqueOverlayId, int typeId, String url, Point3D[] corners)
   {
      super.setAnchorPoints(uniqueOverlayId, typeId, url, corners);
   }

   final void superCopyAugmentationDataFromTempFile(String tempFilePath, String augmentationId, String revision, boolean extractToFileSystem)
   {
      super.copyAugmentationDataFromTempFile(tempFilePath, augmentationId, revision, extractToFileSystem);
   }

   final void superLoadAugmentationSets(Collection<String> upgradingTarSets, Collection<String> upgradingDirSets,
                                        Collection<String> downgradingDirSets, Runnable nextCommand)
   {
      super.loadAugmentationSets(upgradingTarSets, upgradingDirSets, downgradingDirSets, nextCommand);
   }

   /**
    * Called from ImageDataTask on the image thread; the other forwarders are called from tasks on
    * the tracker thread.
    */
   final void superProcessImageData(byte[] image, boolean gainChanged, boolean exposureChanged, Runnable nextCommand)
   {
      super.processImageData(image, gainChanged, exposureChanged, nextCommand);
   }
   
} // AsyncTracker
