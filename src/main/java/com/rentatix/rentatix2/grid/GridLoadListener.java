package com.rentatix.rentatix2.grid;

/**
 * When a batch finishes, its keys are removed from the loader's tracking map.
 */
final class GridLoadListener
  implements LoadCompleteListener
{
  final GridLoader loader;

  GridLoadListener(GridLoader paramGridLoader)
  {
    this.loader = paramGridLoader;
  }

  @Override
  public final void onLoadComplete(BitmapLoadTask paramBitmapLoadTask)
  {
    for (int i = 0; i < paramBitmapLoadTask.getKeys().length; i++)
      this.loader.loadingByKey.remove(paramBitmapLoadTask.getKeys()[i]);
  }
}
