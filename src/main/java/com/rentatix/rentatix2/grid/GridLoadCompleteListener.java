/*
 * When a delay-flushed batch finishes, removes each of its keys from the loader's in-flight map so
 * that later cancel calls ignore them.
 */
package com.rentatix.rentatix2.grid;

final class GridLoadCompleteListener
  implements LoadCompleteListener
{
  final GridLoadRunnable task;

  GridLoadCompleteListener(GridLoadRunnable task)
  {
    this.task = task;
  }

  @Override
  public final void onLoadComplete(BitmapLoadTask batch)
  {
    for (int i = 0; i < batch.getKeys().length; i++)
      this.task.loader.loadingByKey.remove(batch.getKeys()[i]);
  }
}
