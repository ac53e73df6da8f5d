/*
 * Holds a caller-supplied channel map, kept by reference, plus a list of channel ids for ordering,
 * which stays null until setChannelOrder is called.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;

import java.util.List;
import java.util.Map;

public final class ChannelIndex {
	private final Map<String, Channel> channels;
	private List<String> channelOrder;
	
	public ChannelIndex(Map<String, Channel> channels){
		this.channels = channels;
	}

	public final Map<String, Channel> getChannels() {
		return channels;
	}

	public final void setChannelOrder(List<String> channelOrder){
		this.channelOrder = channelOrder;
	}

	public final List<String> getChannelOrder(){
		return channelOrder;
	}
}
