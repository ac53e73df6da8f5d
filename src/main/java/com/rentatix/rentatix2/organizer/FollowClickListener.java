/*
 * Starts a follow or unfollow of the shown channel: it locks the clicked view, stores a new
 * ChannelAction on the activity, shows the waiting background and sends the action through
 * DataManager. FollowCallback later reads cancelled and button from here.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.grid.DisplayUtils;

final class FollowClickListener
  implements View.OnClickListener
{
  boolean cancelled;
  final ChannelInfoActivity activity;
  final Button button;

  FollowClickListener(ChannelInfoActivity activity, Button button)
  {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public final void onClick(View view)
  {
    // Reset on each click so that FollowCallback applies the next success once.
    this.cancelled = false;
    view.setClickable(false);
    FollowCallback callback = new FollowCallback(this, view);
    // Asks for the opposite of the current follow state; subscribed only flips once success
    // arrives.
    this.activity.channelAction = new ChannelAction(this.activity.channel, callback, !this.activity.subscribed);
    this.button.setBackgroundResource(R.drawable.rentatix_follow_background_wait);
    Button button = this.button;
    // setBackgroundResource can replace the padding with the drawable's own, so the 8 dp and 40 dp
    // padding is set again, the same values FollowCallback uses.
    int left = (int)DisplayUtils.dpToPx(this.activity.getResources(), 8);
    int right = (int)DisplayUtils.dpToPx(this.activity.getResources(), 40);
    button.setPadding(left, 0, right, 0);
    DataManager.getInstance().execute(this.activity.channelAction);
  }
}
