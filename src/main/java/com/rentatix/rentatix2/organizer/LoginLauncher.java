package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.MyChannelsAction;
import com.rentatix.rentatix.application.DataManager;

import android.content.Intent;

final class LoginLauncher implements Runnable
{
  final MoveAuraActivity activity;

  LoginLauncher(MoveAuraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Opens login for a result under request code 100, then refreshes the channel list straight
    // away rather than waiting for the result.
    Intent intent = new Intent(this.activity, LoginAndRegisterActivity.class);
    this.activity.startActivityForResult(intent, 100);
    this.activity.channelsLoadAction = new MyChannelsAction(this.activity.channelsCallback);
    DataManager.getInstance().execute(this.activity.channelsLoadAction);
  }
}
