/*
 * Wraps MoveAuraActivity.refreshChannels in a Runnable so it can be posted or queued.
 */
package com.rentatix.rentatix2.organizer;

final class MoveAuraRefresher implements Runnable
{
  final MoveAuraActivity activity;

  MoveAuraRefresher(MoveAuraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.refreshChannels();
  }
}
