/*
 * Undoes HelpToggleListener's lock when the TooltipManager runs it: the help toggle is unchecked
 * first, then made clickable again.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.ToggleButton;

import com.rentatix.rentatix.R;

final class HelpToggleResetRunnable
  implements Runnable
{
  final HelpToggleListener listener;

  HelpToggleResetRunnable(HelpToggleListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    ((ToggleButton)this.listener.activity.findViewById(R.id.rentatix_activity_title_help)).setChecked(false);
    ((ToggleButton)this.listener.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(true);
  }
}
