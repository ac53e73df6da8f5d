/*
 * Looks up a shared channel by id and reports the result. On success it shows a toast whose
 * wording depends on whether the channel has a location and whether the user is already
 * subscribed, then releases one resumeGate permit. On failure it shows dialog 3 instead.
 */
package com.rentatix.rentatix2;

import android.net.Uri;
import android.view.WindowManager;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelByIdAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class SharedChannelAction extends ChannelByIdAction {
    final StarterActivity activity;
    /**
     * The shared link's URI, read only for its query when the error text is built.
     */
    final Uri uri;

    SharedChannelAction(StarterActivity activity, String id, Uri uri) {
        super(id);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onSuccess(DataManagerAction<Channel> sender, Channel channel) {
        String message;

        // get an appropriate response string based on whether they were
        // already subscribed
        if (channel.getLocation() != null) {
            // Both branches fill in the channel name. For example, a channel with a location that
            // is not yet subscribed gets the pending template with its name.
            message = String.format(
                    activity.getString(channel.isSubscribed()
                            ? R.string.rentatix_sharedChannelAlreadySubscribed
                            : R.string.rentatix_sharedChannelPending),
                    channel.getName());
        } else {
            // getString with a format argument fills in the name the same way String.format does
            // above.
            message = activity.getString(channel.isSubscribed()
                    ? R.string.rentatix_sharedAuraAlreadySubscribed
                    : R.string.rentatix_receivedSharedAnywherePending,
                    channel.getName());
        }

        // display a toast
        ToastHelper.makeToast(activity, message).show();

        activity.resumeGate.release();
    }

    @Override
    public final void onError(DataManagerAction<Channel> sender, StringResourceMessage message) {
        String logMessage = "receivedSharedAnywhereFailure: JobAbandoned" + uri.getQuery()
                + ", error: " + message.getMessage();

        // show an error dialog
        try {
            // When the dialog shows, this method releases no permit itself; it releases one only
            // if showing fails.
            activity.showDialog(3);
        } catch (WindowManager.BadTokenException e) {
            // release the waiter even though the dialog could not be shown
            activity.resumeGate.release();
        }
    }

}
