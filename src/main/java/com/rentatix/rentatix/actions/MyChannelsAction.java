/*
 * Loads the current session user's channels through the repository and returns the list through a
 * fresh ActionCallback. Owned channels are left out while includeOwned stays false.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.List;

public final class MyChannelsAction extends
        DataManagerAction<List<Channel>> {

    boolean includeOwned = false;

    public MyChannelsAction(ResultCallback<List<Channel>> callback) {
        super(callback);
    }

    @Override
    protected final void execute() {
        ActionCallback actionCallback = new ActionCallback(this);
        dataManager.getRepository().loadChannels(dataManager.getSessionManager().getUserId(), includeOwned,
                false, actionCallback);
    }

}
