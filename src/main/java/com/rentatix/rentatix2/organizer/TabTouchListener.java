/*
 * On a press, shows dialog 0, shows the track tab pressed and locks it, then closes
 * OrganizerTabActivity with result code 2 and an intent that carries the current tab.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener
  implements View.OnTouchListener
{
  final OrganizerTabActivity activity;

  TabTouchListener(OrganizerTabActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    boolean handled = true;
    // Acts on ACTION_DOWN only; other events are passed on unhandled.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.activity.showDialog(0);
      this.activity.trackTabLayout.setPressed(true);
      this.activity.trackTabLayout.setClickable(false);
      // putCurrentTab fills this intent, so the screen that started this one can read the tab in
      // onActivityResult.
      Intent intent = new Intent();
      this.activity.putCurrentTab(intent);
      this.activity.setResult(2, intent);
      this.activity.finish();
    }
    else
    {
      handled = false;
    }
    return handled;
  }
}
