/*
 * Restores the title help toggle to unchecked and clickable, undoing what HelpToggleListener did.
 * Because it unchecks first, the listener then sees isChecked false and does nothing.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.ToggleButton;

import com.rentatix.rentatix.R;

final class HelpToggleRunnable implements Runnable
{
    final HelpToggleListener listener;

    HelpToggleRunnable(final HelpToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ((ToggleButton)listener.activity.findViewById(R.id.rentatix_activity_title_help)).setChecked(false);
        ((ToggleButton)listener.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(true);
    }
}
