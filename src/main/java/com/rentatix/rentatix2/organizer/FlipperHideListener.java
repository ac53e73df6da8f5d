package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class FlipperHideListener
  implements Animation.AnimationListener
{
  final MoveAuraActivity activity;

  FlipperHideListener(MoveAuraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // Clears the animation first, then hides the list (4 is View.INVISIBLE) only once the hide
    // animation has ended.
    this.activity.useChannelToggleLayout.clearAnimation();
    this.activity.optionalChannelList.setVisibility(4);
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
