/*
 * Receives the aura count for one channel, queued by FollowingLoadCallback, and stores it in the
 * shared ChannelListAdapter. The row is found by the channel id held in the action's tag. On error
 * the row is left unchanged.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class ChannelCountCallback implements ResultCallback {
    final ChannelListAdapter adapter;
    final FollowingLoadCallback owner;
    
    ChannelCountCallback(FollowingLoadCallback loadCallback,ChannelListAdapter listAdapter){
    	owner=loadCallback;
    	adapter=listAdapter;
    }

	@Override
	public final void onSuccess(final DataManagerAction aAction, final Object aResult) {
		// The result is cast to Integer, so the action must deliver one. The tag is the channel id
		// set before execute.
		final Integer count = (Integer) aResult;
		adapter.updateAuraCount((String) aAction.getTag(), count);
	}

	@Override
	public final void onError(DataManagerAction aAction, StringResourceMessage aMessage) {
		// ignore
	}
}
