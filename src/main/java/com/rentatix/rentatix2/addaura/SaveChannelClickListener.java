/*
 * Saves the new aura. It shows dialog 100 and copies the typed name into auraBeingCreated. It then
 * sets either the selected channel or a privacy, validates the aura and, if validation passes,
 * sends an ActionAddAura through DataManager with the activity's nameCallback to receive the
 * result. A validation failure closes the progress dialog, shows the exception's resource id as a
 * dialog, and sends nothing.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionAddAura;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

final class SaveChannelClickListener implements View.OnClickListener
{
    final AddNameAndSelectChannelActivity activity;

    SaveChannelClickListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showDialog(100);
        final EditText editText = (EditText)activity.findViewById(R.id.rentatix_enter_name);
        activity.auraBeingCreated.setName(editText.getText().toString());
        if (activity.useChannel) {
            // selectedButtonId holds the 1000-based id recorded by ChannelRadioCheckListener. When
            // it maps to no channel, the aura gets a privacy instead, the same as when no channel
            // is used.
            final Channel channel = activity.channelsById.get(activity.selectedButtonId);
            if (channel != null) {
                activity.auraBeingCreated.setChannelId(channel.getChannelId());
            }
            else {
                activity.auraBeingCreated.setPrivacy(activity.publicSelected ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE);
            }
        }
        else {
            activity.auraBeingCreated.setPrivacy(activity.publicSelected ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE);
        }
        try {
            activity.auraBeingCreated.validate();
        }
        catch (RentatixNumberedException ex) {
            activity.dismissProgressDialog();
            activity.showDialog(ex.getResourceId());
            return;
        }
        // Every argument is read back from auraBeingCreated after validation, so the action
        // carries the channel id or privacy set above along with the overlay, description and
        // position from earlier steps.
        activity.createAuraAction = new ActionAddAura(activity.auraBeingCreated.getOverlay(), activity.auraBeingCreated.getName(), activity.auraBeingCreated.getDescription(), activity.auraBeingCreated.getChannelId(), activity.auraBeingCreated.getPrivacy(), activity.auraBeingCreated.getPosition(), activity.nameCallback);
        DataManager.getInstance().execute(activity.createAuraAction);
    }
}
