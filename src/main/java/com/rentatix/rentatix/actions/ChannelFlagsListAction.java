/*
 * Loads the channels matching one ChannelFlags value from the repository and delivers the list
 * through ActionCallback, which is given this action as its owner.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.List;

public final class ChannelFlagsListAction extends DataManagerAction<List<Channel>> {
    private final ChannelFlags flags;

    public ChannelFlagsListAction(ChannelFlags flags, ResultCallback<List<Channel>> callback) {
        super(callback);

        this.flags = flags;
    }

    @Override
    protected final void execute() {
        dataManager.getRepository().fetchChannelsByFlags(flags, new ActionCallback(this));
    }
}
