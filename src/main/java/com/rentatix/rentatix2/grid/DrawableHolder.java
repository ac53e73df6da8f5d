/*
 * Keeps one reference-counted drawable: setting it takes a reference and clearing it gives that
 * reference back, so each set should be matched by a clear.
 */
package com.rentatix.rentatix2.grid;

public final class DrawableHolder
{
  private RecyclingBitmapDrawable drawable;

  public final void setDrawable(RecyclingBitmapDrawable drawable)
  {
    drawable.acquire();
    this.drawable = drawable;
  }

  public final RecyclingBitmapDrawable getDrawable()
  {
    return this.drawable;
  }

  public final void clearDrawable()
  {
    if (this.drawable != null)
      this.drawable.release();
    this.drawable = null;
  }
}
