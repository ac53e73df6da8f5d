/*
 * Run by the tooltip queue when the positioning help ends. It unchecks the help toggle and makes
 * it tappable again.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.ToggleButton;

import com.rentatix.rentatix.R;

final class PositionHelpToggleResetRunnable implements Runnable {
    final PositionHelpToggleListener helpListener;

    PositionHelpToggleResetRunnable(PositionHelpToggleListener positionHelpToggleListener) {
        this.helpListener = positionHelpToggleListener;
    }

    /**
     * Unchecking fires PositionHelpToggleListener with false, which it ignores.
     */
    public final void run() {
        ((ToggleButton) this.helpListener.activity.findViewById(R.id.rentatix_activity_title_help)).setChecked(false);
        ((ToggleButton) this.helpListener.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(true);
    }
}
