/*
 * Click listener that starts channel creation by calling CreateChannelActivity.createChannel,
 * whichever view was clicked.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Click listener for the Create Channel button.
 */

final class CreateChannelClickListener
    implements View.OnClickListener
{

    final CreateChannelActivity activity;

    CreateChannelClickListener( CreateChannelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View view )
    {
        // The editor's done and search actions reach this same method.
        activity.createChannel();
    }
}
