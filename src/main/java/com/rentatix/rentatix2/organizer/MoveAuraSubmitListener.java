package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.AuraMoveAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Listener for submitting the aura move (to a channel or to the public/private area).
 */
final class MoveAuraSubmitListener implements
        View.OnClickListener {

    MoveAuraSubmitListener(MoveAuraActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MoveAuraActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        // The progress dialog is shown before validation and dismissed again if no channel was
        // chosen.
        activity.showDialog(100);

        // useChannel is true when the "use channel" option is on; the move then targets the
        // selected channel.
        if (activity.useChannel) {
            // selectedChannelKey holds a button id, the key into channelsById.
            final Channel targetChannel = activity.channelsById.get(activity.selectedChannelKey);
            // check if user actually selected a channel
            if (null == targetChannel) {
                activity.dismissDialog(100);
                activity.showDialog(R.string.rentatix_select_channel_error);
                return;
            } else {
                activity.moveAction = new AuraMoveAction(activity.auraBeingMoved.getUuid(),
                        activity.auraBeingMoved.getAuraRev(), targetChannel.getChannelId(),
                        activity.moveCallback);
            }
        } else {
            // Without a channel, the aura is moved to the public or private area shown.
            final ChannelPrivacy auraPrivacy = (activity.showPublic ? ChannelPrivacy.PUBLIC
                    : ChannelPrivacy.PRIVATE);
            activity.moveAction = new AuraMoveAction(activity.auraBeingMoved.getUuid(),
                    activity.auraBeingMoved.getAuraRev(), auraPrivacy, activity.moveCallback);
        }

        DataManager.getInstance().execute(activity.moveAction);
    }
}
