/*
 * Run by the tooltip queue after the help tooltips, it unchecks the help toggle and makes it
 * tappable again.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.ToggleButton;

import com.rentatix.rentatix.R;

final class HelpToggleResetRunnable implements Runnable {
    final OverlaysHelpToggleListener helpListener;

    HelpToggleResetRunnable(OverlaysHelpToggleListener overlaysHelpToggleListener) {
        this.helpListener = overlaysHelpToggleListener;
    }

    /**
     * setChecked(false) fires the help listener with false, and that listener ignores it, so no
     * new tooltip round starts.
     */
    public final void run() {
        ((ToggleButton) this.helpListener.activity.findViewById(R.id.rentatix_activity_title_help)).setChecked(false);
        ((ToggleButton) this.helpListener.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(true);
    }
}
