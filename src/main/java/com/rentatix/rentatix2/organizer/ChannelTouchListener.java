package com.rentatix.rentatix2.organizer;

import android.view.MotionEvent;
import android.view.View;

final class ChannelTouchListener
  implements View.OnTouchListener
{
  final ChannelInfoActivity activity;

  ChannelTouchListener(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Returning true consumes every touch while the screen is scrolling, stopping interaction.
    return this.activity.scrolling;
  }
}
