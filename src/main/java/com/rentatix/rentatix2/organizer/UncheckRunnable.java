package com.rentatix.rentatix2.organizer;

/**
 *
 * A {@code Runnable} that unchecks the channel privacy button.
 */

final class UncheckRunnable implements Runnable
{

    final CreateChannelActivity activity;

    UncheckRunnable( CreateChannelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Turns privacy back off when the user cannot make the channel private.
        activity.privacyButton.setChecked( false );
        activity.progressDialog = null;
    }
}
