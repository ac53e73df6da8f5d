package com.rentatix.rentatix2.organizer;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 *
 * A Runnable that creates a spacer as tall as the channel header
 * and adds it to the scroll view's contents.
 *
 */

final class ChannelLayoutRunnable implements Runnable
{
    final ChannelInfoActivity activity;

    ChannelLayoutRunnable( ChannelInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Must run after the header is laid out, otherwise getHeight() returns 0 and the spacer
        // has no height.
        activity.tabContent = new RelativeLayout( activity );
        // The height equals the header height so that list content starts below the overlaid
        // header.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, activity.fakeHeader.getHeight() );
        activity.tabContent.setLayoutParams( layoutParams );
        activity.auraGrid.setHeader( activity.tabContent );
        // Refreshing makes the adapter pick up the new header view.
        activity.auraGrid.refreshList();
    }
}
