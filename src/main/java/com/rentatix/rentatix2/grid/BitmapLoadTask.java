/*
 * Runs one batch of up to count bitmap loads on an executor thread. Every source is loaded first,
 * then each result goes to the consumer at the same index, and only after that is the completion
 * listener told.
 */
package com.rentatix.rentatix2.grid;

import android.graphics.Bitmap;

final class BitmapLoadTask
  implements Runnable
{
  private final int count;
  private final BitmapSource[] loaders;
  private final BitmapConsumer[] callbacks;
  private final LoadCompleteListener listener;
  private final String[] keys;

  BitmapLoadTask(BitmapSource[] loaders, BitmapConsumer[] callbacks, String[] keys, int count, LoadCompleteListener listener)
  {
    this.loaders = loaders;
    this.callbacks = callbacks;
    this.count = count;
    this.keys = keys;
    this.listener = listener;
  }

  public final void run()
  {
    // Only the first count slots are used, so trailing null slots in a partial batch are skipped.
    Bitmap[] bitmaps = new Bitmap[this.count];
    for (int j = 0; j < this.count; j++)
    {
      BitmapSource loader = this.loaders[j];
      bitmaps[j] = loader.loadBitmap();
    }
    for (int i = 0; i < this.count; i++)
    {
      BitmapConsumer callback = this.callbacks[i];
      callback.onBitmapLoaded(bitmaps[i]);
    }
    if (this.listener != null)
      this.listener.onLoadComplete(this);
  }

  public final String[] getKeys()
  {
    return this.keys;
  }
}
