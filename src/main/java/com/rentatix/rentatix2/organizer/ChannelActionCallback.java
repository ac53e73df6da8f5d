package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.common.IntValue;

/**
 *
 * A {@code ResultCallback} used to handle success and errors of an
 * action on the current channel.
 *
 */

final class ChannelActionCallback implements ResultCallback
{
    final ChannelInfoActivity activity;
    final IntValue action;

    ChannelActionCallback( ChannelInfoActivity activity, IntValue action )
    {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onError( DataManagerAction dataManagerAction, StringResourceMessage message )
    {
        try
        {
            // Dialog id 10 is the progress dialog for the channel action; dismissDialog throws
            // IllegalArgumentException when that id was never shown.
            activity.dismissDialog( 10 );
        }
        // the dialog may not be showing
        catch( IllegalArgumentException e ) { }
        // Runs the same activity cleanup on both paths, before the action-specific handling.
        activity.shareLinkAction = null;
        // Passes the original action so the activity can report which action failed.
        activity.shareChannel( action );
    }

    @Override
    public final void onSuccess( DataManagerAction dataManagerAction, Object value )
    {
        // The result object of a channel action is expected to be a String; any other type throws
        // ClassCastException here.
        String result = (String)value;
        try
        {
            activity.dismissDialog( 10 );
        }
        // the dialog may not be showing
        catch( IllegalArgumentException e ) { }
        activity.shareLinkAction = null;
        // Hands the action and its String result back to the activity for success handling.
        activity.shareAuraLink( action, result );
    }
}
