/*
 * Receives the outcome of a privacy change started by ChannelPrivacyToggleListener. Both outcomes
 * clear the activity's pending privacyAction and make the toggle clickable again. An error also
 * puts the toggle back to its state before the request and shows the privacy-change error dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class PrivacyChangeCallback implements
        ResultCallback {
    
    final boolean makePublic;
    final ChannelPrivacyToggleListener toggleListener;
    
    PrivacyChangeCallback(final ChannelPrivacyToggleListener l,
            final boolean makePublic) {
        this.toggleListener = l;
        this.makePublic = makePublic;
    }
    
    @Override
    public final void onSuccess(DataManagerAction action, Object parameter) {
            
            // clear request
            toggleListener.activity.privacyAction = null;
            
            // reenable button
            toggleListener.activity.publicPrivateToggle.setClickable(true);
    }

    @Override
    public final void onError(DataManagerAction action, StringResourceMessage message) {
            
            // clear request
            toggleListener.activity.privacyAction = null;
            
            // reset state
            toggleListener.activity.publicPrivateToggle.setChecked(!makePublic);
            
            // The string resource id doubles as the dialog id.
            toggleListener.activity.showDialog(R.string.rentatix_channelPrivacyChangeError);
            
            // reenable button
            toggleListener.activity.publicPrivateToggle.setClickable(true);
    }
}
