package com.rentatix.rentatix2.grid;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

/**
 * Stores the fetched like count on the channel and triggers a debounced refresh of the search.
 * Errors leave the channel unchanged.
 */
final class ChannelLikesCallback
  implements ResultCallback
{
  final SearchStore search;
  private final Channel channel;

  public ChannelLikesCallback(SearchStore paramGridSearch, Channel paramChannel)
  {
    this.search = paramGridSearch;
    this.channel = paramChannel;
  }

  @Override
  public final void onError(DataManagerAction paramDataManagerAction, StringResourceMessage paramStringResourceMessage)
  {
  }

  @Override
  public final void onSuccess(DataManagerAction paramDataManagerAction, Object paramObject)
  {
    // The result is cast to Integer and passed on without unboxing, so null reaches setLikes.
    Integer localInteger = (Integer)paramObject;
    this.channel.setLikes(localInteger);
    this.search.debouncer.scheduleRefresh();
  }
}
