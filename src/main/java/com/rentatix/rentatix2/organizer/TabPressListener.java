/*
 * Acts only on a press while offline mode is on: createTabLayout is shown pressed and locked, then
 * the activity finishes through finishWithTabFrom.
 */
package com.rentatix.rentatix2.organizer;

import android.view.MotionEvent;
import android.view.View;

import com.rentatix.rentatix.application.RentatixConfig;

final class TabPressListener
  implements View.OnTouchListener
{
  final OrganizerTabActivity activity;

  TabPressListener(OrganizerTabActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    boolean handled = true;
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (RentatixConfig.offlineMode))
    {
      this.activity.createTabLayout.setPressed(true);
      this.activity.createTabLayout.setClickable(false);
      this.activity.finishWithTabFrom();
    }
    else
    {
      // Returning false lets every other touch, including any touch while online, reach the view's
      // normal handling.
      handled = false;
    }
    return handled;
  }
}
