package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix.application.DataManager;

/**
 * Listener for when the private checkbox is clicked.
 */
final class MovePrivateCheckListener implements CompoundButton.OnCheckedChangeListener {

    MovePrivateCheckListener(MoveAuraActivity activity) {
        super();
        this.activity = activity;
    }

    /* Fields. */
    final MoveAuraActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!DataManager.getInstance().getSessionManager().isLoggedIn()) {
            // Logged-out users cannot leave private; unchecking is undone.
            if (!isChecked) {
                activity.privateButton.setChecked(true);
            }
        } else {
            // syncingToggles stops the public listener from mirroring the change back here.
            if (!activity.syncingToggles) {
                activity.syncingToggles = true;
                activity.publicButton.setChecked(!isChecked);
                activity.syncingToggles = false;
            }
        }
    }
}
