/*
 * Opens the channel info screen for the aura's channel when a search result is clicked. The bundle
 * carries the channel id and, when the hosting context is an ItemCounter, the tab the user came
 * from.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.ItemCounter;

final class AuraChannelInfoClickListener implements View.OnClickListener {
    final FindResultView view;
    final Aura aura;

    @Override
    public final void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("channelUID", aura.getChannelId());

        // Only an ItemCounter context adds TabFrom; any other context sends just the channel id.
        if (this.view.getContext() instanceof ItemCounter) {
            args.putInt("TabFrom", ((ItemCounter)this.view.getContext()).getTabFrom());
        }

        SimpleTabGroup.getTabGroup((Activity)this.view.getContext()).startTab(ChannelInfoActivity.class, args);
    }

    AuraChannelInfoClickListener(FindResultView view, Aura aura) {
        this.view = view;
        this.aura = aura;
    }
}
