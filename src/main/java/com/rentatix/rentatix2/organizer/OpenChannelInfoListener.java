/*
 * Opens ChannelInfoActivity in the current tab group for the tapped channel cell, passing the
 * channel in a Bundle.
 */
package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

/**
 * Listener that opens the channel info screen.
 */
final class OpenChannelInfoListener implements View.OnClickListener {

    OpenChannelInfoListener(MyAurasAdapter adapter, Channel channel) {
        super();

        this.adapter = adapter;
        this.channel = channel;
    }

    /* Fields. */
    final MyAurasAdapter adapter;

    final Channel channel;

    /* {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        final Bundle bundle = new Bundle();

        // putParcelable requires Channel to be Parcelable; the key is "channel".
        bundle.putParcelable("channel", channel);
        SimpleTabGroup.getTabGroup(adapter.activity).startTab(
                ChannelInfoActivity.class, bundle);
    }
}
