/*
 * Finishes a follow or unfollow request started by FollowClickListener. Both outcomes clear the
 * activity's pending channelAction and make the clicked view clickable again. On success the
 * button is also restyled, ChannelInfoActivity.subscribed is flipped, the content list is reset if
 * it is shown, and DataManager refreshes the followed channels. The listener's cancelled flag lets
 * only the first success after a click take effect.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.grid.DisplayUtils;

final class FollowCallback
  implements ResultCallback
{
  final FollowClickListener clickListener;
  final View view;

  FollowCallback(FollowClickListener clickListener, View view)
  {
    this.clickListener = clickListener;
    this.view = view;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    this.clickListener.activity.channelAction = null;
    if (!this.clickListener.cancelled)
    {
      this.clickListener.cancelled = true;
      // The text comes from the state before the flip below: if the user was subscribed, the
      // request was an unfollow, so the button now reads Follow.
      this.clickListener.button.setText(this.clickListener.activity.subscribed ? this.clickListener.activity.getResources().getString(R.string.rentatix_Follow) : this.clickListener.activity.getResources().getString(R.string.rentatix_Following));
      this.clickListener.button.setBackgroundResource(this.clickListener.activity.subscribed ? R.drawable.rentatix_follow_background_off : R.drawable.rentatix_follow_background_on);
      int left = (int)DisplayUtils.dpToPx(this.clickListener.activity.getResources(), 8);
      int right = (int)DisplayUtils.dpToPx(this.clickListener.activity.getResources(), 40);
      this.clickListener.button.setPadding(left, 0, right, 0);
      // subscribed changes only here, after the text and background have been chosen from its old
      // value.
      this.clickListener.activity.subscribed = !this.clickListener.activity.subscribed;
      if (this.clickListener.activity.listVisible)
        this.clickListener.activity.contentList.reset();
      DataManager.getInstance().refreshFollowedChannels();
      this.view.setClickable(true);
    }
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
    this.clickListener.activity.channelAction = null;
    // On error subscribed is unchanged, so the text is set back to match the state that still
    // holds.
    this.clickListener.button.setText(this.clickListener.activity.subscribed ? this.clickListener.activity.getResources().getString(R.string.rentatix_Following) : this.clickListener.activity.getResources().getString(R.string.rentatix_Follow));
    this.view.setClickable(true);
  }
}
