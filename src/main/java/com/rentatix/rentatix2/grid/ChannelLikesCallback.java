/*
 * Applies a fetched like count to one Channel. On success the Integer result is passed to the
 * channel and the search store's debouncer is asked for a refresh; errors are ignored and leave
 * the channel unchanged.
 */
package com.rentatix.rentatix2.grid;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class ChannelLikesCallback
  implements ResultCallback
{
  final SearchStore search;
  private final Channel channel;

  public ChannelLikesCallback(SearchStore search, Channel channel)
  {
    this.search = search;
    this.channel = channel;
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    Integer likes = (Integer)result;
    this.channel.setLikes(likes);
    this.search.debouncer.scheduleRefresh();
  }
}
