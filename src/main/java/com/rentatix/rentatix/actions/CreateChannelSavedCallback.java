/*
 * Runs when the repository answers the save of a new channel. It flags the channel's id with
 * ChannelFlags.MY and delivers the Channel, or fails with the save's error.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.Collections;

/**
 * Marks the channel ActionCreateChannel stored as one of the user's and finishes the action.
 */
final class CreateChannelSavedCallback implements RequestCallback {
    final ActionCreateChannel action;

    CreateChannelSavedCallback(final ActionCreateChannel action) {
        this.action = action;
    }

    @Override
    public final void onSuccess(final Object result) {
        // The flag is set only after the save succeeded, and only for this one id.
        action.dataManager.getRepository().checkChannelFlags(
                Collections.singleton(action.channel.getChannelId()), ChannelFlags.MY);
        action.finishWith(action.channel);
    }

    @Override
    public final void onFailure(final int errorResId) {
        action.failWithResource(errorResId);
    }
}
