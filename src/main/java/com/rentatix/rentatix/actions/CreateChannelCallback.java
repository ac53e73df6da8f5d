/*
 * Takes the Channel mapped from the create reply and keeps it on the action. It then saves the
 * Channel as a one-element list; CreateChannelSavedCallback continues once the save answers.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the channel the server created for ActionCreateChannel.
 */
final class CreateChannelCallback implements RequestCallback {
    final ActionCreateChannel action;

    CreateChannelCallback(final ActionCreateChannel action) {
        this.action = action;
    }

    @Override
    public final void onSuccess(final Object result) {
        // Kept on the action because CreateChannelSavedCallback reads its id and delivers it as
        // the result.
        action.channel = (Channel) result;
        final List<Channel> channels = new ArrayList<Channel>();
        channels.add(action.channel);
        action.dataManager.getRepository().saveChannels(channels, new CreateChannelSavedCallback(action));
    }

    @Override
    public final void onFailure(final int errorResId) {
        action.failWithResource(errorResId);
    }
}
