/*
 * Receives the channel list and builds one radio button per channel inside the activity's channel
 * group. Each channel is stored in channelsById under its button id. Each button gets a
 * ChannelRadioCheckListener that records which id is selected, and SaveChannelClickListener later
 * looks the channel up by that id. On error the callback dismisses the progress dialog, reapplies
 * the privacy setting and shows a network error unless the failure was out-of-memory.
 */
package com.rentatix.rentatix2.addaura;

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

final class ChannelListCallback implements ResultCallback
{
    final AddNameAndSelectChannelActivity activity;

    ChannelListCallback(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onError(final DataManagerAction dataManagerAction, final StringResourceMessage stringResourceMessage) {
        try {
            activity.dismissProgressDialog();
            activity.setPrivacy(activity.publicSelected);
            // An out-of-memory failure closes the progress dialog without showing a message, while
            // any other failure shows the network error dialog.
            if (stringResourceMessage.getResourceId() != R.string.rentatix_out_of_memory_error) {
                activity.showDialog(R.string.rentatix_networkError);
            }
        }
        catch (WindowManager.BadTokenException ex) {
            // the activity window is already gone, so no dialog can be shown
        }
    }

    @Override
    public final void onSuccess(final DataManagerAction dataManagerAction, final Object result) {
        final List<Channel> list = (List<Channel>)result;
        // The map is replaced on every success, so ids from an earlier load no longer resolve.
        activity.channelsById = new SparseArray<>();
        // For a null or empty list the method does nothing beyond resetting the map.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // radio button ids start at 1000 and double as keys into channelsById
                final int buttonId = i + 1000;
                // For example, the third channel (index 2) gets 1002 as both its map key and its
                // button id.
                activity.channelsById.put(buttonId, list.get(i));
                // With attachToRoot false the button can be given its id and listener before it is
                // added explicitly below.
                final RadioButton radioButton = (RadioButton)LayoutInflater.from(activity).inflate(R.layout.rentatix_channel_radio_button, activity.channelGroup, false);
                radioButton.setId(buttonId);
                radioButton.setText(list.get(i).getName());
                // Only channels matching the current public/private choice are visible; others are
                // GONE but still added.
                radioButton.setVisibility((activity.publicSelected ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE) == list.get(i).getPrivacy() ? View.VISIBLE : View.GONE);
                radioButton.setOnCheckedChangeListener(new ChannelRadioCheckListener(this, buttonId));
                // Each button is appended at the current end of the group, so buttons follow list
                // order after any children already in the layout.
                activity.channelGroup.addView(radioButton, activity.channelGroup.getChildCount());
            }
            activity.dismissProgressDialog();
            // setPrivacy runs only after every button has been added, so it works on the full set.
            activity.setPrivacy(activity.publicSelected);
        }
    }
}
