/*
 * When the slide-out animation ends, posts a SearchSlideOutRunnable to the panel, so the final
 * margin is set later from the UI thread's queue.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class SearchSlideOutListener
  implements Animation.AnimationListener
{
  final SearchController controller;

  SearchSlideOutListener(SearchController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.controller.panel.post(new SearchSlideOutRunnable(this));
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
