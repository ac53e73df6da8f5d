/*
 * Sorts the user's channel list into the activity's per-mode state and starts aura loads for the
 * default channels. Each default private or public channel starts a ChannelAurasPagedAction whose
 * results go to an AurasLoadedCallback tagged with that mode, and it becomes selectedChannel or
 * pendingChannel. Every other private or public channel is appended to channelsByMode. Afterwards
 * the tab code is updated and the grid gets a fresh adapter; both outcomes clear myAurasLoadAction
 * first.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelAurasPagedAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.DataManager;

import java.util.Iterator;
import java.util.List;

final class ChannelListCallback implements ResultCallback<List<Channel>> {

    final MeActivity activity;

    ChannelListCallback(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onSuccess(DataManagerAction<List<Channel>> action, List<Channel> channels) {
        activity.myAurasLoadAction = null;
        if (channels == null) {
            activity.markLoaded(MeActivity.PROFILE_MODE.MY_AURAS);
            return;
        }
        // Becomes true only when a default channel matches the current myAurasMode: the private
        // one covers PRIVATE and NONE, the public one covers PUBLIC alone.
        boolean modeChannelFound = false;
        Channel channel;
        for (Iterator<Channel> iterator = channels.iterator(); iterator.hasNext();) {
            channel = iterator.next();
            if (channel.isA2DefaultChannel() && channel.getPrivacy() == ChannelPrivacy.PRIVATE) {
                DataManager.getInstance().execute(new ChannelAurasPagedAction(channel.getChannelId(), 100, 0, false,
                        new AurasLoadedCallback(activity, MeActivity.MY_AURAS_MODE.PRIVATE)));
                activity.selectedChannel = channel;
                modeChannelFound = modeChannelFound || activity.myAurasMode == MeActivity.MY_AURAS_MODE.PRIVATE || activity.myAurasMode == MeActivity.MY_AURAS_MODE.NONE;
                continue;
            }
            if (channel.isA2DefaultChannel() && channel.getPrivacy() == ChannelPrivacy.PUBLIC) {
                DataManager.getInstance().execute(new ChannelAurasPagedAction(channel.getChannelId(), 100, 0, false,
                        new AurasLoadedCallback(activity, MeActivity.MY_AURAS_MODE.PUBLIC)));
                activity.pendingChannel = channel;
                modeChannelFound = modeChannelFound || activity.myAurasMode == MeActivity.MY_AURAS_MODE.PUBLIC;
                continue;
            }
            // Channels are appended and nothing is cleared, so entries already in channelsByMode
            // stay; channels with any other privacy are skipped.
            if (channel.getPrivacy() == ChannelPrivacy.PRIVATE) {
                activity.channelsByMode.get(MeActivity.MY_AURAS_MODE.PRIVATE).add(channel);
                continue;
            }
            if (channel.getPrivacy() == ChannelPrivacy.PUBLIC) {
                activity.channelsByMode.get(MeActivity.MY_AURAS_MODE.PUBLIC).add(channel);
            }
        }
        // Without a matching default channel, no aura load for the current mode was started here,
        // so the section is marked loaded at once; PUBLIC_NO_LOGIN always lands here.
        if (!modeChannelFound) {
            activity.markLoaded(MeActivity.PROFILE_MODE.MY_AURAS);
        }
        // Example: tab 100 or 102 becomes 102; any other value, such as 101, becomes 101.
        if (activity.activeTab == 100 || activity.activeTab == 102) {
            activity.activeTab = 102;
        }
        else {
            activity.activeTab = 101;
        }
        activity.myAurasGrid.setAdapter(new MyAurasAdapter(activity));
        MyAurasAdapter adapter = (MyAurasAdapter) activity.myAurasGrid.getAdapter();
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public final void onError(DataManagerAction<List<Channel>> action, StringResourceMessage message) {
        activity.myAurasLoadAction = null;
        // A skipped login raises no error dialog, but the section is marked loaded in every case.
        if (message.getResourceId() != R.string.rentatix_loginSkipped) {
            activity.showDialog(R.string.rentatix_error_dialog);
        }
        activity.markLoaded(MeActivity.PROFILE_MODE.MY_AURAS);
    }
}
