package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * Notifies the organizer tab activity and re-enables clicking on the add button.
 */
final class ReenableClickRunnable implements Runnable {

    ReenableClickRunnable(ShowChannelDialogListener listener) {
        super();

        this.listener = listener;
    }

    /* Fields. */
    final ShowChannelDialogListener listener;

    /** {@inheritDoc} */
    @Override
    public final void run() {
        ((OrganizerTabActivity) SimpleTabGroup.getTabGroup(listener.activity)
                .getParent()).finishWithTabFrom();
        // Runs after notifying the organizer tab so the add button works again once the dialog
        // closes.
        listener.activity.addButton.setClickable(true);
    }
}
