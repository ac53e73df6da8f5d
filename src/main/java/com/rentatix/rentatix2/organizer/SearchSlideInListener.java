/*
 * When SearchController's slide-in animation ends, posts a SearchSlideInRunnable to the panel, so
 * the final margin is applied in a later message rather than inside the animation callback.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class SearchSlideInListener
  implements Animation.AnimationListener
{
  final SearchController controller;

  SearchSlideInListener(SearchController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.controller.panel.post(new SearchSlideInRunnable(this));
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
