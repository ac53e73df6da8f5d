package com.rentatix.rentatix2.grid;

import android.graphics.Bitmap;

/**
 * Loads every bitmap in the batch before delivering any of them, then notifies the listener.
 */
final class BitmapLoadTask
  implements Runnable
{
  private final int count;
  private final BitmapSource[] loaders;
  private final BitmapConsumer[] callbacks;
  private final LoadCompleteListener listener;
  private final String[] keys;

  BitmapLoadTask(BitmapSource[] paramArrayOfBitmapSource, BitmapConsumer[] paramArrayOfBitmapConsumer, String[] paramArrayOfString, int paramInt, LoadCompleteListener paramLoadCompleteListener)
  {
    this.loaders = paramArrayOfBitmapSource;
    this.callbacks = paramArrayOfBitmapConsumer;
    this.count = paramInt;
    this.keys = paramArrayOfString;
    this.listener = paramLoadCompleteListener;
  }

  public final void run()
  {
    // Only the first count entries are used; the arrays may be longer and padded with nulls.
    Bitmap[] arrayOfBitmap = new Bitmap[this.count];
    for (int j = 0; j < this.count; j++)
    {
      BitmapSource localBitmapSource = this.loaders[j];
      String[] arrayOfString = this.keys;
      arrayOfBitmap[j] = localBitmapSource.loadBitmap();
    }
    for (int i = 0; i < this.count; i++)
    {
      BitmapConsumer localBitmapConsumer = this.callbacks[i];
      localBitmapConsumer.onBitmapLoaded(arrayOfBitmap[i]);
    }
    // The listener is optional.
    if (this.listener != null)
      this.listener.onLoadComplete(this);
  }

  public final String[] getKeys()
  {
    return this.keys;
  }
}
