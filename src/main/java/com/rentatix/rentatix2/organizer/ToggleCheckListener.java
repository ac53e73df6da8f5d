package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 *
 * Checked listener used to toggle between the auras list and the info section.
 *
 */

final class ToggleCheckListener
    implements CompoundButton.OnCheckedChangeListener
{

    final ChannelInfoActivity activity;

    ToggleCheckListener( ChannelInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged( CompoundButton compoundbutton, boolean flag )
    {
        // true shows the info section and false shows the auras list; the adapter reads this on
        // refresh.
        activity.showingInfo = flag;
        activity.contentAdapter.refresh();
    }
}
