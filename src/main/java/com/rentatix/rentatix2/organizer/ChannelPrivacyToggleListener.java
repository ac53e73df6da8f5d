/*
 * Turns a change of the public/private toggle into a privacy-change request. When the new checked
 * state differs from the channel's stored privacy, it makes the toggle unclickable, stores a new
 * ActionChangeChannelPrivacy on the activity and hands it to the DataManager.
 * PrivacyChangeCallback later clears that action and makes the toggle clickable again.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.actions.ActionChangeChannelPrivacy;
import com.rentatix.rentatix.application.DataManager;

final class ChannelPrivacyToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final ChannelInfoActivity activity;
    
    ChannelPrivacyToggleListener(ChannelInfoActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
    
            final boolean currentPublicPrivacy =
                (activity.channel.getPrivacy() == ChannelPrivacy.PUBLIC);
            
            // Events that match the stored privacy send nothing. For example, reverting the toggle
            // to the channel's current state gives isChecked equal to currentPublicPrivacy, so no
            // second request is made.
            if (isChecked != currentPublicPrivacy) {
                // disable button until action completes
                activity.publicPrivateToggle.setClickable(false);
                
                // inform manager of change request
                final PrivacyChangeCallback privacyCallback =
                    new PrivacyChangeCallback(this, isChecked);
                
                // Checked maps to PUBLIC and unchecked to PRIVATE. The action is kept on the
                // activity so the callback can clear it when the request ends.
                activity.privacyAction =
                    new ActionChangeChannelPrivacy(
                        activity.channel,
                        isChecked ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE,
                        privacyCallback);
                
                DataManager.getInstance().execute(activity.privacyAction);
            }
    }
}
