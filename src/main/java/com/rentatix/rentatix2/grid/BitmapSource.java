/*
 * Supplies one bitmap when a batched load task asks for it.
 */
package com.rentatix.rentatix2.grid;

import android.graphics.Bitmap;

public abstract interface BitmapSource
{
  public abstract Bitmap loadBitmap();
}
