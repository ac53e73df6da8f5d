/*
 * Moves the channel header along with the auras list. Each index change sets the header's top
 * margin to the index, but never lets the header rise so far that less than the toolbar height
 * plus 5 dp of it stays on screen.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.RelativeLayout;

import com.rentatix.rentatix2.grid.DisplayUtils;
import com.rentatix.rentatix2.views.IndexListener;

/**
 *
 * A listener for adjusting the channel image position relative to the auras list.
 *
 */

final class ScrollOffsetListener
    implements IndexListener
{

    final ChannelInfoActivity activity;

    ScrollOffsetListener( ChannelInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onIndexChanged( int index )
    {
        // Nothing moves until ChannelLayoutRunnable has created the spacer.
        if( activity.tabContent != null )
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)activity.fakeHeader.getLayoutParams();
            int spacing = (int)DisplayUtils.dpToPx( activity.getResources(), 5 );
            // Example: spacer 300, toolbar 60 and spacing 5 give a floor of -235; index -100 stays
            // -100, and index -400 clamps to -235.
            layoutParams.setMargins( layoutParams.leftMargin, Math.max( index, -(activity.tabContent.getLayoutParams().height - (spacing + activity.purpleToolbar.getHeight())) ), layoutParams.rightMargin, layoutParams.bottomMargin );
            activity.fakeHeader.setLayoutParams( layoutParams );
            activity.fakeHeader.invalidate();
        }
    }
}
