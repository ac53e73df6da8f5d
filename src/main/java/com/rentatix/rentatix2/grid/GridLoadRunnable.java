/*
 * Flushes a partly filled pending batch. The loader's handler runs it once no new load has been
 * queued for the delay, and it submits whatever is pending as one BitmapLoadTask.
 */
package com.rentatix.rentatix2.grid;

import java.util.Arrays;

final class GridLoadRunnable
  implements Runnable
{
  final GridLoader loader;

  GridLoadRunnable(GridLoader loader)
  {
    this.loader = loader;
  }

  public final void run()
  {
    // There is nothing to do when the last queueLoad already submitted a full batch.
    if (this.loader.pendingCount != 0)
    {
      GridLoadCompleteListener listener = new GridLoadCompleteListener(this);
      BitmapSource[] loaders = new BitmapSource[this.loader.pendingLoaders.length];
      BitmapConsumer[] callbacks = new BitmapConsumer[this.loader.pendingCallbacks.length];
      String[] keys = new String[this.loader.pendingKeys.length];
      // Copies are made because the pending arrays are cleared and reused right after submission.
      System.arraycopy(this.loader.pendingLoaders, 0, loaders, 0, this.loader.pendingLoaders.length);
      System.arraycopy(this.loader.pendingCallbacks, 0, callbacks, 0, this.loader.pendingCallbacks.length);
      System.arraycopy(this.loader.pendingKeys, 0, keys, 0, this.loader.pendingKeys.length);
      // With two loads pending, the task gets count 2 and the handle expects 2 cancellations, and
      // both keys map to this handle.
      GridLoadHandle handle = new GridLoadHandle(this.loader.executor.submit(new BitmapLoadTask(loaders, callbacks, keys, this.loader.pendingCount, listener)), this.loader.pendingCount);
      for (int i = 0; i < this.loader.pendingCount; i++)
        this.loader.loadingByKey.put(this.loader.pendingKeys[i], handle);
      this.loader.pendingCount = 0;
      Arrays.fill(this.loader.pendingLoaders, null);
      Arrays.fill(this.loader.pendingKeys, null);
      Arrays.fill(this.loader.pendingCallbacks, null);
    }
  }
}
