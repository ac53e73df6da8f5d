package com.rentatix.rentatix2.organizer;

/**
 * The channel screen's aura list as a whole. reset() drops the pages loaded and loads the list
 * again from the first page, so the auras carry the channel's state as it is now (such as its
 * follow state).
 */
final class ChannelContentList {
	final ChannelInfoActivity activity;

	ChannelContentList(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	final void reset() {
		// The list is emptied, not dropped: the grid may ask for its size before the first page is in.
		if (activity.auras != null) {
			activity.auras.clear();
		}
		// The end-of-list flag from the earlier load no longer holds for the fresh list.
		activity.noMoreAuras = false;
		activity.loadAuras();
	}
}
