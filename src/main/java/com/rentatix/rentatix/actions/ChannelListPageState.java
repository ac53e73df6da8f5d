/*
 * Holds the paging state of one channel list type: its endpoint, the next skip offset, and the
 * size of the last page.
 */
package com.rentatix.rentatix.actions;

final class ChannelListPageState {

	final ChannelListAction2 owner;
	
	final String url;

	int offset;
	
	boolean hasFetched;
	
	int lastPageSize;

	public ChannelListPageState(final ChannelListAction2 owner, final String url) {
		this.owner = owner;
		this.url = url;
	}
}
