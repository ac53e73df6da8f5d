package com.rentatix.rentatix2.addaura;

import android.widget.ToggleButton;

import com.rentatix.rentatix.R;

/**
 * Unchecks the trigger-screen help toggle and makes it clickable again when the tooltip queue
 * reaches it.
 */
final class TriggerHelpToggleResetRunnable implements Runnable {
    final TriggerHelpToggleListener helpListener;

    TriggerHelpToggleResetRunnable(TriggerHelpToggleListener triggerHelpToggleListener) {
        this.helpListener = triggerHelpToggleListener;
    }

    public final void run() {
        ((ToggleButton) this.helpListener.activity.findViewById(R.id.rentatix_activity_title_help)).setChecked(false);
        ((ToggleButton) this.helpListener.activity.findViewById(R.id.rentatix_activity_title_help)).setClickable(true);
    }
}
