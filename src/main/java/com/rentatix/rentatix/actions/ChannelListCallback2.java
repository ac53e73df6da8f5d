/*
 * Processes one page of the channel list for the type at the head of the action's flags list. It
 * records that type's paging state, collects the channels in the page, and passes them to the
 * repository. The repository answers through ChannelPageCallback, which decides whether to request
 * another page.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener class for processing channel list page replies.
 */
final class ChannelListCallback2 implements RequestCallback {

	final ChannelListAction2 action;

	ChannelListCallback2(final ChannelListAction2 action) {
        this.action = action;
    }

    /** {@inheritDoc} */
    @Override
    public final void onFailure(final int resourceId) {
        this.action.failWithResource(resourceId);
    }

    /** {@inheritDoc} */
    @Override
    public final void onSuccess(final Object reply) {
        if (this.action.flags.isEmpty()) {
        	// We've run out of pages to request, this shouldn't happen
        	this.action.failWithResource(R.string.rentatix_actionError);
        } else {
        	final ChannelListResponse3 channelListReply = (ChannelListResponse3) reply;
        	
            // Read before it is set, so the first page of each type passes true for the flag given
            // to queryChannels at the end of this method.
            final boolean fetchedBefore = this.action.pagingStates.get(this.action.flags.get(0)).hasFetched;
            this.action.pagingStates.get(this.action.flags.get(0)).hasFetched = true;
            // A null results list counts as an empty page. This size includes items whose doc is
            // null, so lastPageSize can exceed the number of channels kept.
            final int resultSize = (channelListReply.results != null) ? channelListReply.results.size() : 0;
            this.action.pagingStates.get(this.action.flags.get(0)).lastPageSize = resultSize;
            final List<Channel> channelObjList = new ArrayList<Channel>(resultSize);
            final List<String> channelIds = new ArrayList<String>(resultSize);
            if (channelListReply.results != null && !channelListReply.results.isEmpty()) {
            	for (ChannelListItem listItem : channelListReply.results) {
            		final Channel channel = listItem.channel;
            		if (channel != null) {
            			// Every channel from the subscribed list is marked subscribed before it is
            			// stored.
            			if (this.action.flags.get(0) == ChannelFlags.SUBSCRIBED) {
            				channel.subscribe();
            			}
            			channelObjList.add(channel);
            			channelIds.add(channel.getChannelId());
            		}
            	}
            }

            // loadNextPage has already advanced the offset by one page before sending. Subtracting
            // the page size recovers this page's start: the first request moves 0 to 50 and yields
            // 0, the second moves 50 to 100 and yields 50.
            final int initialOffset = this.action.pagingStates.get(this.action.flags.get(0)).offset - ChannelListAction2.CHANNEL_PAGE_SIZE;
            this.action.dataManager.getRepository().queryChannels(channelObjList, channelIds, this.action.flags.get(0), initialOffset, !fetchedBefore, this.action.pageCallback);
        }
    }
}
