/*
 * Reacts to the public checkbox on the move-aura screen. A logged-out user cannot choose public:
 * the box is unchecked again and a login-required dialog is shown. For a logged-in user the choice
 * is mirrored onto the private box and the channel list is reloaded for the chosen privacy.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

/**
 * Handles public checkbox movements.
 */
final class MovePublicCheckListener implements
        CompoundButton.OnCheckedChangeListener {

    MovePublicCheckListener(MoveAuraActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MoveAuraActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (!DataManager.getInstance().getSessionManager().isLoggedIn()) {
            if (isChecked) {
                // Unchecking re-enters this listener with isChecked false, which does nothing in
                // this logged-out branch.
                activity.publicButton.setChecked(false);
                // createMoveDialog is expected to set moveDialog; later taps reuse the same
                // dialog.
                if (activity.moveDialog == null) {
                    MoveAuraActivity
                            .createMoveDialog(activity, R.string.rentatix_must_logged_in_public_auras);
                }
                activity.moveDialog.show();
            }
        } else {
            // syncingToggles guards the mirrored change on the private box, whose listener would
            // otherwise bounce back here.
            if (!activity.syncingToggles) {
                activity.syncingToggles = true;
                activity.privateButton.setChecked(!isChecked);
                activity.syncingToggles = false;
            }
            // populateChannels gets true for public and false for private.
            if (isChecked) {
                activity.populateChannels(true);
            } else {
                activity.populateChannels(false);
            }
        }
    }
}
