/*
 * OK action of the add-button dialog built by ShowChannelDialogListener. It launches
 * CreateChannelActivity in the current tab group and makes the add button clickable again.
 */
package com.rentatix.rentatix2.organizer;

import android.content.Intent;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * Starts the 'create channel' activity.
 */
final class StartCreateChannelRunnable implements Runnable {
    StartCreateChannelRunnable(ShowChannelDialogListener listener) {
        super();

        this.listener = listener;
    }

    /* Fields. */
    final ShowChannelDialogListener listener;

    /** {@inheritDoc} */
    @Override
    public final void run() {
        Intent intent = new Intent(
                SimpleTabGroup.getTabGroupContext(listener.activity),
                CreateChannelActivity.class);
        // Any mode other than PRIVATE, PUBLIC included, sends isPublic true.
        intent.putExtra("isPublic",
                listener.activity.myAurasMode != MeActivity.MY_AURAS_MODE.PRIVATE);
        SimpleTabGroup.getTabGroup(listener.activity).launchIntent(intent, false,
                null);

        // The add button was made unclickable when tapped, so it is re-enabled after launching.
        listener.activity.addButton.setClickable(true);
    }
}
