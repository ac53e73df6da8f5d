package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;

final class FlipperShowListener
  implements Animation.AnimationListener
{
  final MoveAuraActivity activity;

  FlipperShowListener(MoveAuraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // Clears the finished animation so the toggle layout is not held at the animation's end frame.
    this.activity.useChannelToggleLayout.clearAnimation();
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    // Makes the optional channel list visible as the show animation begins, so it is seen while
    // sliding in.
    this.activity.optionalChannelList.setVisibility(View.VISIBLE);
  }
}
