/*
 * Applies a fetched like count to one Aura. On success the Integer result is stored on the aura
 * and the search store's debouncer is asked for a refresh; errors are ignored and leave the aura
 * unchanged.
 */
package com.rentatix.rentatix2.grid;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class AuraLikesCallback
  implements ResultCallback
{
  final SearchStore search;
  private final Aura aura;

  public AuraLikesCallback(SearchStore search, Aura aura)
  {
    this.search = search;
    this.aura = aura;
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    Integer likes = (Integer)result;
    this.aura.setLikes(likes.intValue());
    this.search.debouncer.scheduleRefresh();
  }
}
