/*
 * When a batch submitted on filling up finishes, removes each of its keys from the loader's
 * in-flight map.
 */
package com.rentatix.rentatix2.grid;

final class GridLoadListener
  implements LoadCompleteListener
{
  final GridLoader loader;

  GridLoadListener(GridLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public final void onLoadComplete(BitmapLoadTask batch)
  {
    for (int i = 0; i < batch.getKeys().length; i++)
      this.loader.loadingByKey.remove(batch.getKeys()[i]);
  }
}
