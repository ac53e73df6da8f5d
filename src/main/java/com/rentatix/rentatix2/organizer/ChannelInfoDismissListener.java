/*
 * Re-enables the activity's share button, if it exists, whenever the dialog this listens to is
 * dismissed; it does nothing else.
 */
package com.rentatix.rentatix2.organizer;

import android.content.DialogInterface;

final class ChannelInfoDismissListener implements DialogInterface.OnDismissListener {
    final ChannelInfoActivity activity;
    
    ChannelInfoDismissListener(final ChannelInfoActivity a) {
        this.activity = a;
    }
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // reenable menu
        if (activity.shareButton != null)
            activity.shareButton.setEnabled(true);
    }
}
