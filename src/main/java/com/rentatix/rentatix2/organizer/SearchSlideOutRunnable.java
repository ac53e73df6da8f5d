/*
 * Completes a slide-out: the panel's top margin becomes 30 dp less than the header height, the
 * held animation is cleared and the search toggle is unlocked.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

import com.rentatix.rentatix2.grid.DisplayUtils;

final class SearchSlideOutRunnable
  implements Runnable
{
  final SearchSlideOutListener listener;

  SearchSlideOutRunnable(SearchSlideOutListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Example: a 150 px header, with dpToPx giving 60 px for 30 dp, yields a top margin of 90 px.
    int top = (int)(this.listener.controller.header.getHeight() - DisplayUtils.dpToPx(this.listener.controller.activityGroup.getResources(), 30));
    layoutParams.setMargins(0, top, 0, 0);
    this.listener.controller.panel.setLayoutParams(layoutParams);
    this.listener.controller.panel.clearAnimation();
    this.listener.controller.toggle.setClickable(true);
  }
}
