package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix.application.DataManager;

/**
 * Keeps the public and private toggles mutually exclusive; logged-out users are forced back to
 * private.
 */
final class PublicPrivateToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final AddNameAndSelectChannelActivity activity;

    PublicPrivateToggleListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Logged-out users cannot leave private: unchecking it checks it again.
        if (!DataManager.getInstance().getSessionManager().isLoggedIn()) {
            if (!b) {
                activity.privateToggle.setChecked(true);
            }
        }
        else if (!activity.creating) {
            // the flag keeps the paired toggle's own callback from reacting
            if (!b) {
                activity.creating = true;
                activity.privateToggle.setChecked(true);
                activity.creating = false;
            }
            else {
                activity.creating = true;
                activity.publicToggle.setChecked(false);
                activity.creating = false;
            }
        }
    }
}
