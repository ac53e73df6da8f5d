/*
 * Keeps a public/private pair of toggles mutually exclusive and passes the resulting state to the
 * activity's setPrivacy. A signed-out user cannot turn public on: the toggle is reset and a login
 * prompt is shown. The activity's syncingToggles flag marks changes this listener makes itself, so
 * a nested checked callback fired by those setChecked calls skips the sync block.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

final class AddNameChannelCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final AddNameAndSelectChannelActivity activity;

    AddNameChannelCheckedListener(final AddNameAndSelectChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        // When not logged in, the public toggle is switched back off
        // and a login prompt is shown
        if (!DataManager.getInstance().getSessionManager().isLoggedIn())
        {
            if (isChecked)
            {
                // Unchecking fires any checked listener again with isChecked false, which in this
                // signed-out branch does nothing.
                activity.publicToggle.setChecked(false);

                // The dialog is built on first need and reused afterwards; createConfirmDialog has
                // to assign activity.dialog or the show call below throws.
                if (activity.dialog == null)
                {
                    activity.createConfirmDialog(R.string.rentatix_must_logged_in_public_auras);
                }

                activity.dialog.show();
            }
        }
        else
        {
            if (!activity.syncingToggles)
            {
                if (isChecked)
                {
                    // The flag is raised only around setChecked, so a nested callback reaching
                    // this method goes straight to setPrivacy instead of syncing again.
                    activity.syncingToggles = true;
                    activity.privateToggle.setChecked(false);
                    activity.syncingToggles = false;
                }
                else
                {
                    activity.syncingToggles = true;
                    // Public cannot be turned off directly: it is switched back on, and the return
                    // keeps setPrivacy(false) from running.
                    activity.publicToggle.setChecked(true);
                    activity.syncingToggles = false;
                    return;
                }
            }

            activity.setPrivacy(isChecked);
        }
    }
}
