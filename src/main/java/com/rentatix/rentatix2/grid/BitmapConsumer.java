/*
 * Receives a bitmap once a batched load has produced it.
 */
package com.rentatix.rentatix2.grid;

import android.graphics.Bitmap;

public abstract interface BitmapConsumer
{
  public abstract void onBitmapLoaded(Bitmap bitmap);
}
