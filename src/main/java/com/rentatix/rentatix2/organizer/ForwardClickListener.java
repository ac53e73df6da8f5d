/*
 * Click listener that handles a tap by calling performClick on the activity's settingsButton, so
 * that button's own listener does the work.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Forwards clicks to the settings button.
 */
final class ForwardClickListener implements View.OnClickListener {
    ForwardClickListener(MeActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MeActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        activity.settingsButton.performClick();
    }
}
