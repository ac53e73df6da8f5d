/*
 * Privacy-toggle listener: checking the toggle while logged out shows the login-required dialog;
 * unchecking it, or checking it while logged in, does nothing.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

/**
 * Checked listener used for toggling public/private.
 */

final class LoginRequiredCheckListener
    implements CompoundButton.OnCheckedChangeListener
{

    final CreateChannelActivity activity;

    LoginRequiredCheckListener( CreateChannelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        if( isChecked && !DataManager.getInstance().getSessionManager().isLoggedIn() )
        {
            // showButtonDialog is called only when no dialog is held; otherwise the held dialog is
            // shown again.
            if( activity.progressDialog == null )
            {
                activity.showButtonDialog(R.string.rentatix_must_logged_in_add_channel);
            }
            activity.progressDialog.show();
        }
    }
}
