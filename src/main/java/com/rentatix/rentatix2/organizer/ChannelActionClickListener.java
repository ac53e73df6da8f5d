/*
 * Handles a tap on a channel-screen action: keepTitleOnStop runs on ChannelInfoActivity, then the
 * OrganizerTabActivity that is the parent of this activity's tab group finishes through
 * finishWithTabFrom.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.views.GothamButton;

final class ChannelActionClickListener
  implements View.OnClickListener
{
  final ChannelInfoActivity activity;
  final GothamButton button;

  ChannelActionClickListener(ChannelInfoActivity activity, GothamButton button)
  {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public final void onClick(View view)
  {
    // The clicked view is locked before anything else runs, and the stored button is made
    // clickable again only once the finish call has returned.
    view.setClickable(false);
    this.activity.keepTitleOnStop();
    ((OrganizerTabActivity)SimpleTabGroup.getTabGroup(this.activity).getParent()).finishWithTabFrom();
    this.button.setClickable(true);
  }
}
