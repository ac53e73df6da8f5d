/*
 * Asks the repository for channel names matching flags; ChannelListCallback returns them or, when
 * none come back or the lookup fails, requests a server listing.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.List;

public final class ChannelListAction extends DataManagerAction<List<String>> {
    int skip;
    ChannelFlags flags;
    RequestCallback listCallback;

    @Override
    protected final long getLoginDelay() {
        // Logon delay of 60000 ms for this action.
        return 60000;
    }

    @Override
    protected final void execute() {
        dataManager.getRepository().fetchChannelNames(flags, new ChannelListCallback(this));
    }

    protected ChannelListAction() {
        super(null);
    }
}
