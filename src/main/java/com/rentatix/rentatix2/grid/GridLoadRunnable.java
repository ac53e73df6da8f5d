package com.rentatix.rentatix2.grid;

import java.util.Arrays;

/**
 * Flushes a partial batch after the delay. This runs on the handler's thread but does not take the
 * loader's lock.
 */
final class GridLoadRunnable
  implements Runnable
{
  final GridLoader loader;

  GridLoadRunnable(GridLoader paramGridLoader)
  {
    this.loader = paramGridLoader;
  }

  public final void run()
  {
    // With nothing pending this does nothing, for example right after a full batch has been
    // submitted.
    if (this.loader.pendingCount != 0)
    {
      GridLoadCompleteListener localGridLoadCompleteListener = new GridLoadCompleteListener(this);
      BitmapSource[] arrayOfBitmapSource = new BitmapSource[this.loader.pendingLoaders.length];
      BitmapConsumer[] arrayOfBitmapConsumer = new BitmapConsumer[this.loader.pendingCallbacks.length];
      String[] arrayOfString = new String[this.loader.pendingKeys.length];
      // The pending arrays are copied because the loader clears and reuses them right away.
      System.arraycopy(this.loader.pendingLoaders, 0, arrayOfBitmapSource, 0, this.loader.pendingLoaders.length);
      System.arraycopy(this.loader.pendingCallbacks, 0, arrayOfBitmapConsumer, 0, this.loader.pendingCallbacks.length);
      System.arraycopy(this.loader.pendingKeys, 0, arrayOfString, 0, this.loader.pendingKeys.length);
      GridLoadHandle localGridLoadHandle = new GridLoadHandle(this.loader.executor.submit(new BitmapLoadTask(arrayOfBitmapSource, arrayOfBitmapConsumer, arrayOfString, this.loader.pendingCount, localGridLoadCompleteListener)), this.loader.pendingCount);
      // Only the first pendingCount slots hold keys; the rest are null.
      for (int i = 0; i < this.loader.pendingCount; i++)
        this.loader.loadingByKey.put(this.loader.pendingKeys[i], localGridLoadHandle);
      this.loader.pendingCount = 0;
      Arrays.fill(this.loader.pendingLoaders, null);
      Arrays.fill(this.loader.pendingKeys, null);
      Arrays.fill(this.loader.pendingCallbacks, null);
    }
  }
}
