/*
 * Opens the channel edit dialog for the signed-in owner and refuses everyone else; the dialog is
 * created on first use and then reused from editDialog.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.application.DataManager;

final class OwnerEditClickListener
  implements View.OnClickListener
{
  final ChannelInfoActivity activity;

  OwnerEditClickListener(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Only a signed-in owner of the channel may edit it
    if (!DataManager.getInstance().getSessionManager().isAnonymous() && DataManager.getInstance().getSessionManager().getUserName().equals(this.activity.channel.getOwnerName()))
    {
      if (this.activity.editDialog == null)
        this.activity.createDialog();
      this.activity.editDialog.show();
    }
    else
    {
      // Anonymous users and non-owners get the edit button disabled, and dialog id 20 is shown
      // instead.
      this.activity.editButton.setEnabled(false);
      this.activity.showDialog(20);
    }
  }
}
