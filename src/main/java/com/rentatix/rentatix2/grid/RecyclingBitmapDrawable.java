/*
 * Shares one bitmap through a reference count: acquire adds a reference and release removes one.
 * When the count returns to 0 the bitmap is recycled, and the stack of that release is saved for
 * later errors.
 */
package com.rentatix.rentatix2.grid;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class RecyclingBitmapDrawable extends BitmapDrawable
{
  private boolean recycled = false;
  private int refCount = 0;
  private String deathStack = null;

  public RecyclingBitmapDrawable(Bitmap bitmap)
  {
    super(bitmap);
  }

  public final synchronized void acquire() throws IllegalStateException
  {
    // Once the bitmap is recycled the count can never rise again, and the message carries the
    // recorded stack.
    if (this.recycled)
      throw new IllegalStateException("Trying to take a reference to a dead bitmap. The stack when this bitmap was recycled was: " + this.deathStack);

    this.refCount = (1 + this.refCount);
  }

  public final synchronized void release() {
    this.refCount = (-1 + this.refCount);
    // For example, two acquires followed by two releases recycle the bitmap on the second release
    // only.
    if (this.refCount != 0)
      return;
    Bitmap bitmap = getBitmap();
    if (bitmap != null)
    {
      this.recycled = true;
      bitmap.recycle();
      StringWriter stackText = new StringWriter();
      PrintWriter stackWriter = new PrintWriter(stackText);
      new Throwable().printStackTrace(stackWriter);
      this.deathStack = stackText.toString();
    }
  }
}
