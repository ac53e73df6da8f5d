/*
 * Looks up a shared channel by id and tells the user the outcome: a toast naming the channel when
 * it is found, or a failure dialog posted to the UI thread when the lookup fails.
 */
package com.rentatix.rentatix.trackingar;

import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelByIdAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class SharedChannelAction extends ChannelByIdAction {
    final MainActivity activity;
    final Uri uri;

    SharedChannelAction(MainActivity activity, String channelId, Uri uri) {
        super(channelId);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onSuccess(DataManagerAction<Channel> dataManagerAction, Channel channel) {
        // Already-subscribed channels get a short toast; others get a long one saying the
        // subscription is pending.
        if (channel.isSubscribed()) {
            this.activity.makeToast(String.format(this.activity.getString(R.string.rentatix_sharedChannelAlreadySubscribed), new Object[]{channel.getName()}), Toast.LENGTH_SHORT).show();
        } else {
            this.activity.makeToast(String.format(this.activity.getString(R.string.rentatix_sharedChannelPending), new Object[]{channel.getName()}), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onError(DataManagerAction<Channel> action, StringResourceMessage message) {
        try {
            // Any lookup error leads to the same failure dialog, whatever message was passed; a
            // BadTokenException raised here is caught and no dialog appears.
            this.activity.runOnUiThread(new SharedChannelFailureRunnable(this));
        } catch (WindowManager.BadTokenException e) {
        }
    }
}
