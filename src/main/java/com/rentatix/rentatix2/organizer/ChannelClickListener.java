/*
 * Opens the details screen for one channel when its row is clicked, starting ChannelInfoActivity
 * as a tab in the current tab group.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * Click listener for showing Channel Details.
 *
 */

final class ChannelClickListener
    implements View.OnClickListener
{

    final ChannelListAdapter adapter;
    final Channel channel;

    ChannelClickListener( ChannelListAdapter adapter, Channel channel )
    {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final void onClick( View view )
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable( "channel", channel );
        // The origin tab is added only when the adapter's context is an ItemCounter; otherwise the
        // bundle carries just the channel.
        if( adapter.getContext() instanceof ItemCounter )
        {
            bundle.putInt( "TabFrom", ((ItemCounter)adapter.getContext()).getTabFrom() );
        }
        SimpleTabGroup.getTabGroup( (Activity)adapter.getContext() ).startTab( ChannelInfoActivity.class, bundle );
    }
}
