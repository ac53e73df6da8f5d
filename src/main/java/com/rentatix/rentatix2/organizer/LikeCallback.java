/*
 * Ends a like request started by LikeClickListener; both outcomes clear likeChannelAction and call
 * resetLikeState. Success leaves the button unclickable with the liked text and the on background,
 * then reloads the like count. Failure makes the button clickable again and puts back its normal
 * state background, so the user can try again.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.Button;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix2.grid.DisplayUtils;

final class LikeCallback
  implements ResultCallback
{
  final ChannelInfoActivity activity;

  LikeCallback(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    this.activity.likeChannelAction = null;
    this.activity.resetLikeState();
    this.activity.likeButton.setClickable(false);
    this.activity.likeButton.setText(R.string.rentatix_liked_this);
    this.activity.likeButton.setBackgroundResource(R.drawable.rentatix_like_button_on);
    Button button = this.activity.likeButton;
    // Padding is set again after setBackgroundResource, which can replace it with the drawable's
    // own; every like and follow button change uses the same 8 dp and 40 dp.
    int left = (int)DisplayUtils.dpToPx(this.activity.getResources(), 8);
    int right = (int)DisplayUtils.dpToPx(this.activity.getResources(), 40);
    button.setPadding(left, 0, right, 0);
    this.activity.loadChannelCount();
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
    this.activity.likeChannelAction = null;
    this.activity.likeButton.setClickable(true);
    this.activity.resetLikeState();
    this.activity.likeButton.setBackgroundResource(R.drawable.rentatix_like_state_background);
    Button button = this.activity.likeButton;
    int left = (int)DisplayUtils.dpToPx(this.activity.getResources(), 8);
    int right = (int)DisplayUtils.dpToPx(this.activity.getResources(), 40);
    button.setPadding(left, 0, right, 0);
  }
}
