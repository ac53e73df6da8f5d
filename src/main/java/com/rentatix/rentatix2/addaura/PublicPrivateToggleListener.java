/*
 * Keeps the public and private toggles in step. When no user is logged in, any uncheck this
 * listener sees turns the private toggle back on, and a check does nothing.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix.application.DataManager;

final class PublicPrivateToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final AddNameAndSelectChannelActivity activity;

    PublicPrivateToggleListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // The logged-out branch sets no guard flag, and setting private checked from here can call
        // back into this listener with isChecked true, which it ignores.
        if (!DataManager.getInstance().getSessionManager().isLoggedIn()) {
            if (!isChecked) {
                activity.privateToggle.setChecked(true);
            }
        }
        else if (!activity.syncingToggles) {
            // the flag keeps the paired toggle's own callback from reacting
            if (!isChecked) {
                // An uncheck turns private on and a check turns public off. The flag is raised
                // just for the duration of each setChecked call.
                activity.syncingToggles = true;
                activity.privateToggle.setChecked(true);
                activity.syncingToggles = false;
            }
            else {
                activity.syncingToggles = true;
                activity.publicToggle.setChecked(false);
                activity.syncingToggles = false;
            }
        }
    }
}
