/*
 * Starts LoginAndRegisterActivity for a result under request code 100 and then clears the
 * activity's dialog reference.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;

import com.rentatix.rentatix2.organizer.LoginAndRegisterActivity;

final class LoginLaunchRunnable implements Runnable
{
    final AddNameAndSelectChannelActivity activity;

    LoginLaunchRunnable(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void run() {
        activity.startActivityForResult(new Intent(activity, LoginAndRegisterActivity.class), 100);
        // This is the same clearing step that PostLoginRunnable performs on its own.
        activity.dialog = null;
    }
}
