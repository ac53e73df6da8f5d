/*
 * Batches bitmap loads for a grid: queueLoad gathers up to three key, source and consumer triples
 * and submits them as one BitmapLoadTask to a two-thread pool. It submits at once when three are
 * pending, or otherwise from the handler 275 ms after the last call. Submitted keys map to their
 * batch's GridLoadHandle until the batch finishes, which lets cancel count cancellations per batch
 * and also drop loads still pending. Pending state changes under lock.
 */
package com.rentatix.rentatix2.grid;

import android.os.Handler;

import com.rentatix.rentatix.application.Logger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class GridLoader
{
  public static final Logger gridLog = new Logger("grid");
  private static GridLoader instance;
  private final Object lock = new Object();
  /**
   * It is created with no Looper argument, so the flush runs on the thread that first called
   * getInstance, and that thread must have a Looper.
   */
  private final Handler handler;
  private final Runnable flushRunnable;
  /**
   * Slots 0 to pendingCount minus 1 of the three parallel arrays hold loads not yet submitted, and
   * the rest are null.
   */
  int pendingCount = 0;
  String[] pendingKeys = new String[3];
  BitmapSource[] pendingLoaders = new BitmapSource[3];
  BitmapConsumer[] pendingCallbacks = new BitmapConsumer[3];

  ExecutorService executor = createExecutor();
  final ConcurrentHashMap<String, GridLoadHandle> loadingByKey = new ConcurrentHashMap();

  protected GridLoader()
  {
    this.flushRunnable = new GridLoadRunnable(this);
    this.handler = new Handler();
  }

  private static ExecutorService createExecutor() {
    // The pool has two fixed threads with idle time 0, and the priority queue makes the most
    // recently submitted task run next.
    return new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new PriorityTaskQueue());
  }

  public static GridLoader getInstance()
  {
    if (instance == null)
      instance = new GridLoader();
    return instance;
  }

  public final void cancel(String key)
  {
    if (key != null)
      synchronized (this.lock)
      {
        // once every key of a submitted batch is cancelled, the batch is forgotten
        if ((this.loadingByKey.get(key) != null) && (this.loadingByKey.get(key).registerKey(key)) && (this.loadingByKey.get(key).getKeys() != null))
        {
          for (String batchKey : this.loadingByKey.get(key).getKeys())
            this.loadingByKey.remove(batchKey);
        }
        // The key is also removed from the pending slots, if present, by rebuilding the three
        // arrays without slot j. For example, with keys a and b pending, cancelling a leaves b in
        // slot 0 and pendingCount at 1.
        for (int j = 0; j < this.pendingCount; j++)
        {
          if (key.equals(this.pendingKeys[j]))
          {
            this.pendingCount = (-1 + this.pendingCount);
            String[] keys = new String[3];
            BitmapSource[] loaders = new BitmapSource[3];
            BitmapConsumer[] callbacks = new BitmapConsumer[3];
            System.arraycopy(this.pendingKeys, 0, keys, 0, j);
            System.arraycopy(this.pendingLoaders, 0, loaders, 0, j);
            System.arraycopy(this.pendingCallbacks, 0, callbacks, 0, j);
            if (j < this.pendingCount)
            {
              System.arraycopy(this.pendingKeys, j + 1, keys, j, 1 + (this.pendingCount - j));
              System.arraycopy(this.pendingLoaders, j + 1, loaders, j, 1 + (this.pendingCount - j));
              System.arraycopy(this.pendingCallbacks, j + 1, callbacks, j, 1 + (this.pendingCount - j));
            }
            this.pendingKeys = keys;
            this.pendingLoaders = loaders;
            this.pendingCallbacks = callbacks;
            break;
          }
        }
      }
  }

  public final void shutdown() {
    synchronized (this.lock)
    {
      // The pending flush is removed first so it cannot submit to the pool being shut down.
      this.handler.removeCallbacks(this.flushRunnable);
      this.executor.shutdown();
      try
      {
        // Waits at most 5 seconds for running batches before the bookkeeping is cleared.
        this.executor.awaitTermination(5000L, TimeUnit.MILLISECONDS);
      }
      catch (InterruptedException e)
      {
      }
      this.loadingByKey.clear();
      this.pendingCount = 0;
      Arrays.fill(this.pendingLoaders, null);
      Arrays.fill(this.pendingKeys, null);
      Arrays.fill(this.pendingCallbacks, null);
    }
  }

  public final void queueLoad(String key, BitmapSource loader, BitmapConsumer callback) {
    synchronized (this.lock) {
      // Each call pushes the flush back, so loads arriving within 275 ms of each other are
      // gathered into one batch.
      this.handler.removeCallbacks(this.flushRunnable);
      // A pool stopped by shutdown is replaced so loading can resume.
      if (this.executor.isShutdown())
        this.executor = createExecutor();
      this.pendingLoaders[this.pendingCount] = loader;
      this.pendingCallbacks[this.pendingCount] = callback;
      this.pendingKeys[this.pendingCount] = key;
      this.pendingCount = (1 + this.pendingCount);
      // The third pending load submits the batch at once, and the flush posted below then finds
      // nothing pending.
      if (this.pendingCount == 3)
      {
        GridLoadListener listener = new GridLoadListener(this);
        BitmapSource[] loadersCopy = new BitmapSource[this.pendingLoaders.length];
        BitmapConsumer[] callbacks = new BitmapConsumer[this.pendingCallbacks.length];
        String[] keysCopy = new String[this.pendingKeys.length];
        System.arraycopy(this.pendingLoaders, 0, loadersCopy, 0, this.pendingLoaders.length);
        System.arraycopy(this.pendingCallbacks, 0, callbacks, 0, this.pendingCallbacks.length);
        System.arraycopy(this.pendingKeys, 0, keysCopy, 0, this.pendingKeys.length);
        GridLoadHandle handle = new GridLoadHandle(this.executor.submit(new BitmapLoadTask(loadersCopy, callbacks, keysCopy, this.pendingCount, listener)), this.pendingCount);
        for (int k = 0; k < this.pendingCount; k++)
          this.loadingByKey.put(this.pendingKeys[k], handle);
        this.pendingCount = 0;
        Arrays.fill(this.pendingLoaders, null);
        Arrays.fill(this.pendingKeys, null);
        Arrays.fill(this.pendingCallbacks, null);
      }
      this.handler.postDelayed(this.flushRunnable, 275L);
    }
  }
}
