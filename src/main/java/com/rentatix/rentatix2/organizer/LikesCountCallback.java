/*
 * Applies a fetched like count to the channel screen. onLikesCountFinished is called on both
 * outcomes, the count is stored on the channel, and the likes label is filled and shown only when
 * the count is above zero.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class LikesCountCallback
  implements ResultCallback
{
  final ChannelInfoActivity activity;

  LikesCountCallback(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    Integer likes = (Integer)result;
    this.activity.onLikesCountFinished();
    this.activity.channel.setLikes(likes);
    if (likes.intValue() > 0)
    {
      TextView likesView = (TextView)this.activity.findViewById(R.id.rentatix_channel_info_likes_tv);
      // Example: a count of 1 picks the single-like string, while 3 picks the plural string with 3
      // as its format argument; a count of 0 leaves the label untouched.
      likesView.setText(this.activity.getResources().getString(likes.intValue() == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes, likes));
      likesView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
    this.activity.onLikesCountFinished();
  }
}
