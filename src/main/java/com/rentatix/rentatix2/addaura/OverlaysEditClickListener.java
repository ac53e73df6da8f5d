/*
 * Click handler that turns the given toggle off and then opens managed dialog 1003, so the toggle
 * reads off while the dialog is open.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.ToggleButton;

final class OverlaysEditClickListener implements View.OnClickListener
{
    final OverlaysActivity activity;
    final ToggleButton button;
    
    OverlaysEditClickListener(final OverlaysActivity activity, final ToggleButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(final View view)
    {
        button.setChecked(false);
        activity.showDialog(1003);
    }
}
