package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.io.File;
import java.util.concurrent.Semaphore;

/**
 * Runs the start-up checks and the logon, and reports the outcome to an
 * RentatixSetupCallback.
 */
public final class RentatixSetup
{
   static final Logger SETUP_LOG = new Logger("setup");
   final DataManager dataManager;
   final SessionManagerLogonEvents logonEvents;
   /**
    * Starts with no permits. AcquirePermitTask needs four released before setup can finish.
    */
   final Semaphore permits = new Semaphore(0);
   private final Handler handler;
   final Runnable onSetupComplete;
   private final Runnable releaseTask;
   // setup keeps a reference to the callback, as it needs to signal back or
   // notify of errors
   RentatixSetupCallback callback;
   // set once setup has completed
   boolean setupDone = false;
   // the retry task is run when this is greater than zero
   int retryCount = 0;
   private boolean started = false;
   private final boolean allowRetry = true;
   /** Integrity check, run on the executor. */
   private final Runnable checkStorage;
   /** Run on the executor when retryCount is greater than zero. */
   private final Runnable retryTask;
   /** Logs on to the server */
   private final Runnable logonTask;
   /** Waits for all permits, then finishes the setup. */
   private final Runnable acquireTask;


   RentatixSetup(DataManager dataManager)
   {
      logonEvents = new LogonListener(this);
      onSetupComplete = new InitRunnable(this);
      checkStorage = new IntegrityCheckRunnable(this);
      retryTask = new BundleLoadRunnable(this);
      logonTask = new LogonTask(this);
      releaseTask = new ReleasePermitTask(this);
      acquireTask = new AcquirePermitTask(this);
      this.dataManager = dataManager;
      handler = dataManager.getMainHandler();

   }


   /**
    * Starts the setup, reporting to the given callback. If a callback was
    * already set, that earlier callback is told that loading failed; if setup
    * is already done, it is finished straight away.
    * 
    * @param callback the callback to report to
    */
   final void startSetup(RentatixSetupCallback callback)
   {
      // Set on every call, even one that only fails the earlier callback.
      started = true;
      RentatixSetupCallback oldCallback = this.callback;
      this.callback = callback;
      if (oldCallback != null)
      {
         // A second start fails the earlier callback and stores the new one. No setup work is
         // started by this call.
         handler.post(new CallbackFailTask(this, oldCallback));
      }
      else
      {
         if (setupDone)
         {
            finishSetup();
         }
         else
         {
            // start again from no permits
            permits.drainPermits();
            handler.post(new StartupRunnable(this));
            // The storage check is done on the calling thread, before any executor task starts.
            File filesDir = dataManager.getExternalFilesDir(null);
            if (filesDir == null)
            {
               // no external storage
               postLoadFail(1);
            }
            else
            {
               final StatFs stat = new StatFs(filesDir.getAbsolutePath());
               // warn when less than 20 MB are free
               long available = (long) stat.getAvailableBlocks()
                     * stat.getBlockSize();
               // 20 * 1024 * 1024 = 20,971,520 bytes. Storage warnings do not stop the setup.
               if (available < 20 * 1024 * 1024)
               {
                  postStorageError(101);
               }
               if (!DataManager.getInstance().hasStorageSpace())
               {
                  postStorageError(102);
               }
               // only run the retry task if a retry count was set
               if (retryCount > 0)
                  dataManager.getScheduledExecutor().execute(retryTask);
               else
                  // otherwise release its permit now
                  permits.release();
               dataManager.getScheduledExecutor().execute(logonTask);
               dataManager.getScheduledExecutor().execute(checkStorage);
               // Queued last. The executor's threading decides whether it blocks others while
               // waiting.
               dataManager.getScheduledExecutor().execute(acquireTask);
            }
         }
      }
   }


   /**
    * Sets the number of retries; the retry task is run when it is greater
    * than zero.
    */
   final void setRetryCount(int retryCount)
   {
      this.retryCount = retryCount;
   }


   /**
    * Abort the setup with an unrecoverable error
    * 
    * @param reason
    *           the failure code
    */
   final void postLoadFail(final int reason)
   {
      handler.post(new LoadFailNotifier(this, reason));
   }


   /**
    * Continue the setup with a warning about storage
    * 
    * @param reason
    *           the warning code
    */
   final void postStorageError(final int reason)
   {
      handler.post(new LoadWarningNotifier(this, reason));
   }


   /** Cleanup and notify the callback that setup is complete */
   final void finishSetup()
   {
      // Only after startSetup has run at least once.
      if (started) DataManager.getInstance().onSetupAborted();
      dataManager.onSetupFinished();
      // The callback is notified on the main handler, not on the executor thread.
      handler.post(new LoadedNotifier(this));
   }


   /** Continue the setup with a warning that the offline bundle could not be loaded */
   final void notifyBundleLoadFailure()
   {
      postStorageError(103);
   }


   /** Records when loading ended, just before the callback is told. */
   final void startLoadTimer()
   {
      SETUP_LOG.d("setup loaded at " + SystemClock.elapsedRealtime());
   }


   /** Drops the callback once it has been told the outcome, so a later setup can report again. */
   final void releaseResources()
   {
      callback = null;
   }


   /** Marks the setup as not done. */
   final void clearSetupDone()
   {
      setupDone = false;
   }


}// RentatixSetup
