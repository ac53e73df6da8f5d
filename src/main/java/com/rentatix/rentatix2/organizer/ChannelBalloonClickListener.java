package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class ChannelBalloonClickListener implements View.OnClickListener {
    final MapBalloonView balloon;
    final int tabIndex;

    ChannelBalloonClickListener(MapBalloonView mapBalloonView, int tabIndex) {
        this.balloon = mapBalloonView;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("channelIdString", this.balloon.channelLink);
        bundle.putBoolean("isfrommap", true);
        bundle.putInt("TabFrom", this.tabIndex);
        // The balloon's context must be an Activity for this cast and the tab group lookup to
        // work.
        SimpleTabGroup.getTabGroup((Activity) this.balloon.getContext()).startTab(ChannelInfoActivity.class, bundle);
        // The balloon is hidden once the channel opens.
        this.balloon.setVisibility(View.GONE);
    }
}
