package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class ChannelOpenClickListener implements View.OnClickListener {
    final ExploreActivity activity;
    final Channel channel;

    ChannelOpenClickListener(ExploreActivity exploreActivity, Channel channel) {
        this.activity = exploreActivity;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // putParcelable requires Channel to be Parcelable, and the receiver gets the object itself
        // through the bundle rather than an id.
        bundle.putParcelable("channel", this.channel);
        SimpleTabGroup.getTabGroup(this.activity).startTab(ChannelInfoActivity.class, bundle);
    }
}
