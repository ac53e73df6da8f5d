/*
 * Sizes the channel screen's map and its scroll range from the measured header and grid, so it has
 * to run after layout, when getWidth and getHeight are no longer zero.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.LinearLayout;

final class ChannelLayoutRunnable2
  implements Runnable
{
  final ChannelInfoActivity activity;

  ChannelLayoutRunnable2(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.activity.fakeHeader.getWidth());
    layoutParams.setMargins(layoutParams.leftMargin, this.activity.fakeHeader.getHeight(), layoutParams.rightMargin, this.activity.auraGrid.getHeight());
    this.activity.mapView.setLayoutParams(layoutParams);
    // Example: a header 480 wide and 100 tall with a 200-tall grid gives a map 480 tall and a max
    // scroll of 100 + 480 − 200 = 380.
    int range = this.activity.fakeHeader.getHeight() + this.activity.fakeHeader.getWidth() - this.activity.auraGrid.getHeight();
    this.activity.scrollView.setMaxScroll(range);
  }
}
