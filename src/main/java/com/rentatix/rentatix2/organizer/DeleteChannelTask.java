/*
 * Deletes one channel: after showing dialog 0 it builds an ActionDeleteChannel from the channel's
 * id and revision, stores it as the activity's channelAction and runs it, and
 * DeleteChannelCallback handles the outcome.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionDeleteChannel;
import com.rentatix.rentatix.application.DataManager;

final class DeleteChannelTask implements Runnable {

    final MeActivity activity;
    final int position;
    final Channel channel;

    DeleteChannelTask(MeActivity parent, int pos, Channel data) {
        activity = parent;
        position = pos;
        channel = data;
    }

    @Override
    public final void run() {
        activity.showDialog(0);
        DeleteChannelCallback callback = new DeleteChannelCallback(this);
        activity.channelAction = new ActionDeleteChannel(channel.getChannelId(), channel.getRevision(), callback);
        DataManager.getInstance().execute(activity.channelAction);
    }

}
