package com.rentatix.rentatix2.organizer;

import android.content.Intent;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 *
 * A scheduled {@code Runnable} used to launch the login tab
 * if the user isn't logged in and taps on an interactive component of the UI
 *
 */

final class ChannelInfoLoginRunnable implements Runnable
{
    final ChannelInfoActivity activity;

    ChannelInfoLoginRunnable( ChannelInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // The intent is built from the tab group context so the login screen opens inside the tab
        // group.
        Intent intent = new Intent( SimpleTabGroup.getTabGroupContext( activity ), LoginAndRegisterActivity.class );
        // Request code 100 lets the activity match the login result when it returns.
        SimpleTabGroup.getTabGroup( activity ).launchIntent( intent, true, Integer.valueOf( 100 ) );
        activity.loginDialog = null;
    }
}
