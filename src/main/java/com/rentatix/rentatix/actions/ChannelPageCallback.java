/*
 * Runs after the repository stores a channel page. It adds the stored ids to the action's result,
 * then asks the action to load the next page.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

/**
 * Listener class for processing channel page storage replies.
 */
final class ChannelPageCallback implements RequestCallback {

	final ChannelListAction2 action;

	ChannelPageCallback(final ChannelListAction2 action) {
        this.action = action;
    }

    /** {@inheritDoc} */
    @Override
    public final void onFailure(final int resourceId) {
        this.action.failWithResource(resourceId);
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(final Object reply) {
        this.action.channelIds.addAll((List<String>) reply);
        // A page shorter than CHANNEL_PAGE_SIZE means the type is exhausted, so it is dropped from
        // flags. For example, 12 results end the type, while 50 request the same type again. A
        // type with exactly 50 items therefore takes one extra request that returns none.
        if (this.action.pagingStates.get(this.action.flags.get(0)).lastPageSize != ChannelListAction2.CHANNEL_PAGE_SIZE) {
            this.action.flags.remove(0);
        }

        this.action.loadNextPage();
    }

}
