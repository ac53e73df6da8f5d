package com.rentatix.rentatix2.grid;

import android.os.Handler;

import com.rentatix.rentatix.application.Logger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Batches bitmap loads in groups of up to three. A full batch is submitted at once; a partial one
 * is flushed 275 ms after the last queued load.
 */
public final class GridLoader
{
  public static final Logger gridLog = new Logger("grid");
  /**
   * Lazy creation is unsynchronized, so the first call should come from one thread only.
   */
  private static GridLoader instance;
  private final Object lock = new Object();
  private final Handler handler;
  private final Runnable flushRunnable;
  int pendingCount = 0;
  String[] pendingKeys = new String[3];
  BitmapSource[] pendingLoaders = new BitmapSource[3];
  BitmapConsumer[] pendingCallbacks = new BitmapConsumer[3];

  /**
   * The executor uses two threads over a queue that runs the newest task first.
   */
  ExecutorService executor = createExecutor();
  /**
   * Maps each submitted key to the handle of its batch so that cancel can find it.
   */
  final ConcurrentHashMap<String, GridLoadHandle> loadingByKey = new ConcurrentHashMap();

  protected GridLoader()
  {
    this.flushRunnable = new GridLoadRunnable(this);
    this.handler = new Handler();
  }

  private static ExecutorService createExecutor() {
    return new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new PriorityTaskQueue());
  }

  public static GridLoader getInstance()
  {
    if (instance == null)
      instance = new GridLoader();
    return instance;
  }

  public final void cancel(String paramString)
  {
    if (paramString != null)
      synchronized (this.lock)
      {
        // once every key of a submitted batch is cancelled, the batch is forgotten
        if ((this.loadingByKey.get(paramString) != null) && (this.loadingByKey.get(paramString).registerKey(paramString)) && (this.loadingByKey.get(paramString).getKeys() != null))
        {
          for (String key : this.loadingByKey.get(paramString).getKeys())
            this.loadingByKey.remove(key);
        }
        // A key that is still pending is dropped and the later entries move down one slot. For
        // example, with three pending and the key at index 0, the count becomes 2 and entries 1
        // and 2 shift to 0 and 1.
        for (int j = 0; j < this.pendingCount; j++)
        {
          if (paramString.equals(this.pendingKeys[j]))
          {
            this.pendingCount = (-1 + this.pendingCount);
            String[] arrayOfString = new String[3];
            BitmapSource[] arrayOfBitmapSource = new BitmapSource[3];
            BitmapConsumer[] arrayOfBitmapConsumer = new BitmapConsumer[3];
            System.arraycopy(this.pendingKeys, 0, arrayOfString, 0, j);
            System.arraycopy(this.pendingLoaders, 0, arrayOfBitmapSource, 0, j);
            System.arraycopy(this.pendingCallbacks, 0, arrayOfBitmapConsumer, 0, j);
            if (j < this.pendingCount)
            {
              System.arraycopy(this.pendingKeys, j + 1, arrayOfString, j, 1 + (this.pendingCount - j));
              System.arraycopy(this.pendingLoaders, j + 1, arrayOfBitmapSource, j, 1 + (this.pendingCount - j));
              System.arraycopy(this.pendingCallbacks, j + 1, arrayOfBitmapConsumer, j, 1 + (this.pendingCount - j));
            }
            this.pendingKeys = arrayOfString;
            this.pendingLoaders = arrayOfBitmapSource;
            this.pendingCallbacks = arrayOfBitmapConsumer;
            break;
          }
        }
      }
  }

  /**
   * Waits up to 5 seconds for running tasks, then drops all pending and tracked work. Queued loads
   * are never delivered after this.
   */
  public final void shutdown() {
    synchronized (this.lock)
    {
      this.handler.removeCallbacks(this.flushRunnable);
      this.executor.shutdown();
      try
      {
        this.executor.awaitTermination(5000L, TimeUnit.MILLISECONDS);
      }
      catch (InterruptedException localInterruptedException)
      {
        String message = "Exception occured awaiting termination of grid loading tasks: " + localInterruptedException.toString();
      }
      this.loadingByKey.clear();
      this.pendingCount = 0;
      Arrays.fill(this.pendingLoaders, null);
      Arrays.fill(this.pendingKeys, null);
      Arrays.fill(this.pendingCallbacks, null);
    }
  }

  public final void queueLoad(String paramString, BitmapSource paramBitmapSource, BitmapConsumer paramBitmapConsumer) {
    synchronized (this.lock) {
      // Each new load restarts the 275 ms flush delay.
      this.handler.removeCallbacks(this.flushRunnable);
      // A shut-down executor is replaced, so loading can resume after shutdown.
      if (this.executor.isShutdown())
        this.executor = createExecutor();
      BitmapSource[] arrayOfBitmapSource1 = this.pendingLoaders;
      int i = this.pendingCount;
      arrayOfBitmapSource1[i] = paramBitmapSource;
      this.pendingCallbacks[this.pendingCount] = paramBitmapConsumer;
      String[] arrayOfString = this.pendingKeys;
      int j = this.pendingCount;
      arrayOfString[j] = paramString;
      this.pendingCount = (1 + this.pendingCount);
      // At three pending loads the batch is submitted now. The arrays are copied because they are
      // cleared right after.
      if (this.pendingCount == 3)
      {
        GridLoadListener localGridLoadListener = new GridLoadListener(this);
        BitmapSource[] arrayOfBitmapSource2 = new BitmapSource[this.pendingLoaders.length];
        BitmapConsumer[] arrayOfBitmapConsumer = new BitmapConsumer[this.pendingCallbacks.length];
        String[] arrayOfString2 = new String[this.pendingKeys.length];
        System.arraycopy(this.pendingLoaders, 0, arrayOfBitmapSource2, 0, this.pendingLoaders.length);
        System.arraycopy(this.pendingCallbacks, 0, arrayOfBitmapConsumer, 0, this.pendingCallbacks.length);
        System.arraycopy(this.pendingKeys, 0, arrayOfString2, 0, this.pendingKeys.length);
        GridLoadHandle localGridLoadHandle = new GridLoadHandle(this.executor.submit(new BitmapLoadTask(arrayOfBitmapSource2, arrayOfBitmapConsumer, arrayOfString2, this.pendingCount, localGridLoadListener)), this.pendingCount);
        for (int k = 0; k < this.pendingCount; k++)
          this.loadingByKey.put(this.pendingKeys[k], localGridLoadHandle);
        this.pendingCount = 0;
        Arrays.fill(this.pendingLoaders, null);
        Arrays.fill(this.pendingKeys, null);
        Arrays.fill(this.pendingCallbacks, null);
      }
      // Posted even after a full batch; the flush does nothing when the count is 0.
      this.handler.postDelayed(this.flushRunnable, 275L);
    }
  }
}
