/*
 * Reacts to the help toggle for the tab named by tag. Checking it locks the toggle, queues a
 * HelpToggleResetRunnable with the TooltipManager, and shows every tooltip of the activity that is
 * current in that tab's group and of its parents. Unchecking does nothing.
 */
package com.rentatix.rentatix2.organizer;

import android.app.ActivityGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.TooltipManager;

final class HelpToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final OrganizerTabActivity activity;
  final String tag;

  HelpToggleListener(OrganizerTabActivity activity, String tag)
  {
    this.activity = activity;
    this.tag = tag;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (checked)
    {
      ((ToggleButton)this.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(false);
      // The tab's activity must be an ActivityGroup, or the cast throws.
      TooltipManager.getInstance(((ActivityGroup)this.activity.getLocalActivityManager().getActivity(this.tag)).getLocalActivityManager().getCurrentActivity()).enqueue(new HelpToggleResetRunnable(this));
      TooltipManager.getInstanceWithParents(((ActivityGroup)this.activity.getLocalActivityManager().getActivity(this.tag)).getLocalActivityManager().getCurrentActivity()).showAll();
    }
  }
}
