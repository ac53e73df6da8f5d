/*
 * Sends a like for the shown channel. The button is locked and shown as liked at once, and
 * prepareLike runs. Then a LikeChannelAction, built with the activity's shared likeCallback, is
 * stored on the activity and executed by DataManager; LikeCallback later keeps this look or undoes
 * it.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.grid.DisplayUtils;

final class LikeClickListener
  implements View.OnClickListener
{
  final ChannelInfoActivity activity;

  LikeClickListener(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Locked before the request, so a second tap cannot send another like while this one is
    // pending.
    this.activity.likeButton.setClickable(false);
    this.activity.likeButton.setBackgroundResource(R.drawable.rentatix_like_button_on);
    Button button = this.activity.likeButton;
    int left = (int)DisplayUtils.dpToPx(this.activity.getResources(), 8);
    int right = (int)DisplayUtils.dpToPx(this.activity.getResources(), 40);
    button.setPadding(left, 0, right, 0);
    this.activity.prepareLike();
    this.activity.likeChannelAction = new LikeChannelAction(this.activity.channel.getId(), this.activity.likeCallback);
    DataManager.getInstance().execute(this.activity.likeChannelAction);
  }
}
