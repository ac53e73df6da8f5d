/*
 * Callback for the channel description request; both of its outcomes end by hiding
 * ChannelInfoActivity's progress indicator.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class DescriptionCallback
  implements ResultCallback
{
  final ChannelInfoActivity activity;

  DescriptionCallback(ChannelInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(DataManagerAction action, Object result)
  {
    // A result that is not a String throws ClassCastException here, before progress is hidden.
    String description = (String)result;
    this.activity.hideProgress();
    // The description is shown only on success; an error just hides progress.
    TextView descriptionText = (TextView)this.activity.findViewById(R.id.channel_info_description_tv);
    // The view is made visible before its text is set; a null result leaves the text empty,
    // because TextView treats null as empty.
    descriptionText.setVisibility(View.VISIBLE);
    descriptionText.setText(description);
  }

  @Override
  public final void onError(DataManagerAction action, StringResourceMessage message)
  {
    this.activity.hideProgress();
  }
}
