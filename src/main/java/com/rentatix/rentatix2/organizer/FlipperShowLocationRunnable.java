/*
 * Flips SearchController's flipper to page 1; SearchController queues it with runWhenMapReady, so
 * the flip waits for the map.
 */
package com.rentatix.rentatix2.organizer;

final class FlipperShowLocationRunnable
  implements Runnable
{
  final SearchController controller;

  FlipperShowLocationRunnable(SearchController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void run()
  {
    this.controller.flipper.flipTo(1);
  }
}
