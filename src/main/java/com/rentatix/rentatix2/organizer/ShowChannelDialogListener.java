package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.ButtonDialog;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * Listener for the add button: shows a dialog to pick an aura or a channel and disables the
 * button until a choice is made or the dialog is cancelled.
 */
final class ShowChannelDialogListener implements View.OnClickListener {
    ShowChannelDialogListener(MeActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MeActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        // Stays unclickable until the dialog's ok, cancel-button or cancel callback runs, which
        // blocks a second tap from stacking dialogs.
        activity.addButton.setClickable(false);

        // The dialog is built once and kept on the activity; later taps reuse and re-show it.
        if (activity.pendingDialog == null) {
            final Runnable cancelCallback = new ReenableClickRunnable(this);
            final Runnable okCallback = new StartCreateChannelRunnable(this);
            activity.pendingDialog = new ButtonDialog(
                    SimpleTabGroup.getTabGroupContext(activity),
                    R.string.rentatix_aura_channel_pick_text, cancelCallback,
                    okCallback);
            // The ok button is labelled aura and the cancel button channel, so "cancel" here means
            // the channel choice, not dismissal.
            activity.pendingDialog.setOkText(R.string.rentatix_aura);
            activity.pendingDialog.setCancelText(R.string.rentatix_channel);
            activity.pendingDialog.setCancelable(true);
            activity.pendingDialog.setCanceledOnTouchOutside(true);
            // Back or an outside touch cancels without running either button callback, so click
            // must be re-enabled here too.
            activity.pendingDialog
                    .setOnCancelListener(new ReenableClickOnCancelListener(this));
        }
        activity.pendingDialog.show();
    }
}
