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
    // The list height is taken from the header width.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.activity.headerView.getWidth());
    layoutParams.setMargins(layoutParams.leftMargin, this.activity.headerView.getHeight(), layoutParams.rightMargin, this.activity.footerView.getHeight());
    this.activity.contentList.setLayoutParams(layoutParams);
    // Scroll range is header height plus width minus footer; e.g. 200 + 480 - 60 = 620px.
    int range = this.activity.headerView.getHeight() + this.activity.headerView.getWidth() - this.activity.footerView.getHeight();
    this.activity.scrollView.setScrollRange(range);
  }
}
