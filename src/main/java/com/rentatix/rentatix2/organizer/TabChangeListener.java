/*
 * On every tab switch, updates OrganizerTabActivity's title for the new tab and then calls
 * bindTabHelp with the same tab id.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.TabHost;

final class TabChangeListener
  implements TabHost.OnTabChangeListener
{
  final OrganizerTabActivity activity;

  TabChangeListener(OrganizerTabActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTabChanged(String tabId)
  {
    this.activity.updateTitleForTab(tabId);
    this.activity.bindTabHelp(tabId);
  }
}
