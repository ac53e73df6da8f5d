/*
 * Receives each channel update, removal and addition. Flag changes arrive as a mask together with
 * the ids of the affected channels.
 */
package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.List;

public interface ChannelManagerListener {
	void onChannelUpdated(Channel c);
	void onChannelRemoved(Channel c);
	void onChannelAdded(Channel c);
	void onChannelFlagsChanged(ChannelFlags mask, List<String> ids);
}
