/*
 * Opens the channel info screen for a channel when its search result is clicked. The channel id
 * goes into the bundle, plus the originating tab when the view's context can report one.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.ItemCounter;

final class ChannelInfoClickListener implements View.OnClickListener {
    final FindResultView view;
    final Channel channel;

    @Override
    public final void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("channelUID", channel.getChannelId());

        // TabFrom is added only when the context is an ItemCounter; ChannelInfoActivity otherwise
        // receives the channel id alone.
        if (this.view.getContext() instanceof ItemCounter) {
            args.putInt("TabFrom", ((ItemCounter)this.view.getContext()).getTabFrom());
        }

        SimpleTabGroup.getTabGroup((Activity)this.view.getContext()).startTab(ChannelInfoActivity.class, args);
    }

    ChannelInfoClickListener(FindResultView view, Channel channel) {
        this.view = view;
        this.channel = channel;
    }
}
