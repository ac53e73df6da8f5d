/*
 * Copies the toggle state into the activity's editing flag and asks the grid adapter to redraw its
 * cells so the change shows; with no adapter attached yet only the flag changes.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

final class OverlaysCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final OverlaysActivity activity;

    OverlaysCheckedChangeListener(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        activity.editing = isChecked;

        if (activity.overlayGrid.getAdapter() != null)
        {
            ((BaseAdapter) activity.overlayGrid.getAdapter()).notifyDataSetChanged();
        }
    }
}
