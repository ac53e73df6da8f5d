package com.rentatix.rentatix2.organizer;

import android.view.View;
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
    // Clears the animation first, then hides the list only once the hide animation has ended.
    this.activity.useChannelToggleLayout.clearAnimation();
    this.activity.optionalChannelList.setVisibility(View.INVISIBLE);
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
