package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 *
 * Checked listener of the edit toggle: turns the aura cells' menus on or off.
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
    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        // true turns on the cell menus (edit mode); the grid reads this on refresh.
        activity.menuEnabled = isChecked;
        activity.auraGrid.refreshList();
    }
}
