/*
 * Moves the floating header with the scroll view: each reported position becomes the header's top
 * margin, clamped at a lower limit worked out from the tab content height, the toolbar height and
 * a 5 dp gap.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.PositionListener;

final class ChannelScrollListener
  implements PositionListener
{
  final ChannelInfoActivity activity;

  ChannelScrollListener(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPositionChanged(int position)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.activity.fakeHeader.getLayoutParams();
    int spacing = (int)DisplayUtils.dpToPx(this.activity.getResources(), 5);
    // Never scroll the header further up than the cover minus the title bar
    int top = Math.max(position, -(-spacing + (this.activity.tabContent.getLayoutParams().height - this.activity.purpleToolbar.getHeight())));
    layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
    this.activity.fakeHeader.setLayoutParams(layoutParams);
    this.activity.fakeHeader.invalidate();
  }
}
