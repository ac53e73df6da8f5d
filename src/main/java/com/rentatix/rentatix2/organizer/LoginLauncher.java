/*
 * Opens the login and register screen with request code 100, then refreshes the channels;
 * startActivityForResult returns at once, so the refresh does not wait for the login.
 */
package com.rentatix.rentatix2.organizer;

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
    Intent intent = new Intent(this.activity, LoginAndRegisterActivity.class);
    this.activity.startActivityForResult(intent, 100);
    this.activity.refreshChannels();
  }
}
