package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One row of a channel list reply, with the channel carried under "doc"; rows with no channel are
 * skipped.
 */
final class ChannelListItem extends InterfaceBase {

	/**
	 * The channel represented by this item
	 */
	@JsonProperty("doc")
	public Channel channel;

	/**
	 * Private default constructor; we never construct this class. Just a data holder.
	 */
	private ChannelListItem() {}
}
