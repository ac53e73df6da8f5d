/*
 * Fetches the recommended-channel index from the repository and returns it through ActionCallback;
 * the no-argument constructor runs it without a result callback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.repository.ChannelIndex;

public final class DataSummaryAction extends DataManagerAction<ChannelIndex> {
    public DataSummaryAction() {
        this(null);
    }

    public DataSummaryAction(ResultCallback<ChannelIndex> callback) {
        super(callback);
    }

    @Override
    protected final void execute() {
        dataManager.getRepository().fetchRecommendedChannels(new ActionCallback(this));
    }
}
