/*
 * Makes the track tab usable: the activity's tabTouchListener is attached again, and the layout is
 * made clickable and enabled.
 */
package com.rentatix.rentatix2.organizer;

final class TabEnableRunnable
  implements Runnable
{
  final OrganizerTabActivity activity;

  TabEnableRunnable(OrganizerTabActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.trackTabLayout.setOnTouchListener(this.activity.tabTouchListener);
    this.activity.trackTabLayout.setClickable(true);
    this.activity.trackTabLayout.setEnabled(true);
  }
}
