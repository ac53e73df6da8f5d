/*
 * Told when a BitmapLoadTask has delivered every bitmap of its batch.
 */
package com.rentatix.rentatix2.grid;

abstract interface LoadCompleteListener
{
  public abstract void onLoadComplete(BitmapLoadTask batch);
}
