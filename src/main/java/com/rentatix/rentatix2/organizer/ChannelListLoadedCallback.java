/*
 * Rebuilds the move-aura screen's channel radio list from a loaded channel list. On success it
 * clears the old buttons and the id-to-channel map. It then inflates one radio button per channel,
 * gives it a generated id that keys channelsById, hides it unless its privacy matches the
 * activity's public/private setting, and attaches a ChannelRadioListener that stores the id in
 * selectedChannelKey when checked. On error it dismisses the progress dialog and clears the list.
 * It shows a network error dialog unless the error was out of memory.
 */
package com.rentatix.rentatix2.organizer;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

import java.util.List;

/**
 * Callback for when the channels have been loaded.
 */
final class ChannelListLoadedCallback implements ResultCallback {

    ChannelListLoadedCallback(MoveAuraActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MoveAuraActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(DataManagerAction act, Object result) {
        final List<Channel> channelsToMove = (List<Channel>) result;
        // clear everything out and start again
        activity.resetChannelList();
        // A fresh map replaces the old one, so ids of removed buttons no longer resolve to
        // channels.
        activity.channelsById = new SparseArray<Channel>();
        activity.channelRadioGroup.clearCheck();

        // hold the index after clearing
        final int firstEntryIndex = activity.channelRadioGroup.getChildCount();

        // With a null or empty list no buttons are added and the progress dialog is not dismissed
        // here.
        if ((channelsToMove != null) && (channelsToMove.size() != 0)) {
            RadioButton channelButton;

            for (int i = 0; i < channelsToMove.size(); i++) {

                // Ids start at 1000 and follow list order, e.g. the third channel gets 1002;
                // MoveAuraSubmitListener looks the channel up by this id.
                final int id = (1000 + i);
                activity.channelsById.put(id, channelsToMove.get(i));

                channelButton = (RadioButton) LayoutInflater.from(
                        activity).inflate(
                        R.layout.rentatix_channel_radio_button,
                        activity.channelRadioGroup, false);

                channelButton.setId(id);
                channelButton.setText(channelsToMove.get(i).getName());

                final ChannelPrivacy privacy = (activity.showPublic ? ChannelPrivacy.PUBLIC
                        : ChannelPrivacy.PRIVATE);
                // Buttons of the other privacy stay in the group but are GONE, so only one privacy
                // shows at a time.
                channelButton.setVisibility(privacy.equals(channelsToMove.get(i).getPrivacy()) ? View.VISIBLE
                        : View.GONE);
                // The listener is attached before the check below, so checking updates
                // selectedChannelKey; it ends on the last channel whose privacy matches.
                channelButton
                        .setOnCheckedChangeListener(new ChannelRadioListener(
                                this, id));

                // checking the button lets the listener record the selection
                if (privacy.equals(channelsToMove.get(i).getPrivacy())) {
                    channelButton.setChecked(true);
                }

                // Inserting at firstEntryIndex + i keeps the buttons in list order after any
                // children resetChannelList left in the group.
                activity.channelRadioGroup.addView(channelButton,
                        firstEntryIndex + i);
            }

            MoveAuraActivity.dismissProgressDialog(activity);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onError(DataManagerAction act, StringResourceMessage message) {
        // BadTokenException from dialog calls, thrown when the window token is no longer valid, is
        // caught and ignored.
        try {
            MoveAuraActivity.dismissProgressDialog(activity);
            activity.resetChannelList();
            // An out-of-memory error gets no network error dialog.
            if (message.getResourceId() != R.string.rentatix_out_of_memory_error) {
                activity.showDialog(R.string.rentatix_networkError);
            }
        } catch (WindowManager.BadTokenException e) {
        }
    }

}
