package com.rentatix.rentatix2.organizer;

import android.content.Intent;

/**
 *
 * A scheduled {@code Runnable} used to launch the login activity
 * if the user isn't logged in and taps on an interactive component of the UI
 *
 */

final class CreateChannelLoginRunnable implements Runnable
{
    final CreateChannelActivity activity;

    CreateChannelLoginRunnable( CreateChannelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Intent intent = new Intent( activity, LoginAndRegisterActivity.class );
        // Request code 101 identifies this login result in onActivityResult.
        activity.startActivityForResult( intent, 101 );
        activity.progressDialog = null;
    }
}
