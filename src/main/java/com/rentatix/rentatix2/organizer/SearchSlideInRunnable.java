/*
 * Completes a slide-in: the panel gets a top margin equal to the header height, its animation is
 * cleared and the search toggle is unlocked.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

final class SearchSlideInRunnable
  implements Runnable
{
  final SearchSlideInListener listener;

  SearchSlideInRunnable(SearchSlideInListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, this.listener.controller.header.getHeight(), 0, 0);
    this.listener.controller.panel.setLayoutParams(layoutParams);
    // The margin is set before clearing, so the held 30 dp translation is replaced by the same
    // real offset and the panel does not jump.
    this.listener.controller.panel.clearAnimation();
    this.listener.controller.toggle.setClickable(true);
  }
}
