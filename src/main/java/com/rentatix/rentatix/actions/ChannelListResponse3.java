package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

/**
 * Reply body for a channel list page; a null results list is treated as an empty page.
 */
class ChannelListResponse3 extends InterfaceBase {
	
	// ---Public member variables ---
  
	public List<ChannelListItem> results;

	/**
	 * Private default constructor; we never construct this class. Just a data holder.
	 */
	private ChannelListResponse3() {}

}
