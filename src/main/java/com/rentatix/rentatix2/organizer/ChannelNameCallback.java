/*
 * Receives the owner name for a channel whose Channel object had none, as queued by
 * FollowingLoadCallback, and stores it in the shared ChannelListAdapter. The row is found by the
 * channel-id tag. Failures are dropped.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class ChannelNameCallback implements ResultCallback {
    final FollowingLoadCallback owner;
    final ChannelListAdapter adapter;
    
    ChannelNameCallback(FollowingLoadCallback loadCallback,ChannelListAdapter listAdapter){
    	owner=loadCallback;
    	adapter=listAdapter;
    }

	@Override
	public final void onSuccess(final DataManagerAction aAction, final Object aResult) {
		// This local owner hides the owner field. It is the name string from the result.
		final String owner = (String) aResult;
		adapter.updateOwner((String) aAction.getTag(), owner);
	}

	@Override
	public final void onError(final DataManagerAction aAction, final StringResourceMessage aMessage) {
		// ignore
	}
}
