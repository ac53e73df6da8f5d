package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;

final class ChannelDialogClickListener implements View.OnClickListener {
    final ExploreActivity activity;
    final Aura aura;
    final Dialog dialog;

    ChannelDialogClickListener(ExploreActivity exploreActivity, Aura aura, Dialog dialog) {
        this.activity = exploreActivity;
        this.aura = aura;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("channelUID", this.aura.getChannelId());
        SimpleTabGroup.getTabGroup(this.activity).startTab(ChannelInfoActivity.class, bundle);
        // The dialog is dismissed only after startTab returns, so an exception from startTab
        // leaves it open.
        this.dialog.dismiss();
    }
}
