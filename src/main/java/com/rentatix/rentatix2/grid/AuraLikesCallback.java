package com.rentatix.rentatix2.grid;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

/**
 * Stores the fetched like count on the aura and asks the search to refresh through its debouncer.
 * Errors are ignored.
 */
final class AuraLikesCallback
  implements ResultCallback
{
  final SearchStore search;
  private final Aura aura;

  public AuraLikesCallback(SearchStore paramGridSearch, Aura paramAura)
  {
    this.search = paramGridSearch;
    this.aura = paramAura;
  }

  @Override
  public final void onError(DataManagerAction paramDataManagerAction, StringResourceMessage paramStringResourceMessage)
  {
  }

  @Override
  public final void onSuccess(DataManagerAction paramDataManagerAction, Object paramObject)
  {
    // The result must be an Integer; a null result throws on unboxing.
    Integer localInteger = (Integer)paramObject;
    this.aura.setLikes(localInteger.intValue());
    this.search.debouncer.scheduleRefresh();
  }
}
