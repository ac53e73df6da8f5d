/*
 * Receives one page of channels for the channel screen: on success the list is appended through
 * appendAuras, and on failure a network-error dialog is shown instead.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

import java.util.List;

final class ChannelListCallback2
  implements ResultCallback
{
  final ChannelInfoActivity activity;

  ChannelListCallback2(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    // The result must be a List; any other type throws ClassCastException here, before
    // onAuraPageFinished is reached.
    List channels = (List)result;
    // The loading flag is cleared on both success and failure so the next page can be requested.
    this.activity.onAuraPageFinished();
    this.activity.appendAuras(channels);
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
    this.activity.onAuraPageFinished();
    this.activity.showDialog(R.string.rentatix_networkError);
  }
}
