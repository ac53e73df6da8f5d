/*
 * Receives the result of loading a channel for ChannelInfoActivity. A failure shows the
 * network-error dialog, and a success hands the loaded Channel to ChannelBinder. Both paths first
 * clear the activity's channelLoadAction, which marks the request as finished.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

/**
 *  A {@code ResultCallback} used to handle the result of loading the channel
 *  details. On error, a network error dialog is shown.
 */

final class ChannelLoadCallback implements ResultCallback
{
    final ChannelInfoActivity activity;
    final ChannelBinder binder;
    /**
     * When true, the map is shown even if the loaded channel has no location.
     */
    final boolean showRegardless;

    ChannelLoadCallback( ChannelInfoActivity activity, ChannelBinder binder, boolean showRegardless )
    {
        this.activity = activity;
        this.binder = binder;
        this.showRegardless = showRegardless;
    }

    @Override
    public final void onError( DataManagerAction action, StringResourceMessage message )
    {
        activity.channelLoadAction = null;
        activity.showDialog( R.string.rentatix_networkError );
    }

    @Override
    public final void onSuccess( DataManagerAction action, Object result )
    {
        Channel channel = (Channel)result;
        activity.channelLoadAction = null;
        // Example: showRegardless false with a null location gives false; showRegardless true, or
        // any non-null location, gives true.
        boolean showLocation;
        if( !showRegardless && channel.getLocation() == null )
        {
            showLocation = false;
        } else
        {
            showLocation = true;
        }
        binder.bindChannel( channel, showLocation );
    }
}
