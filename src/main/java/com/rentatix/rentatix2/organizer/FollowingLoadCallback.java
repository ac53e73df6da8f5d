/*
 * Handles the loaded list of channels MeActivity shows as followed. It removes duplicates and
 * builds a ChannelListAdapter for followingList. For each channel it runs a ChannelAurasAction,
 * and for each channel without an owner username it also runs an OwnerNameAction.
 * ChannelCountCallback and ChannelNameCallback later update that same adapter by channel id. Both
 * success and error stop loading and mark FOLLOWING as loaded.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ChannelAurasAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.OwnerNameAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.DataManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class FollowingLoadCallback implements ResultCallback {
	final MeActivity activity;
	FollowingLoadCallback(MeActivity a)
	{
		activity=a;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(final DataManagerAction aAction, final Object aResult) {
		// Unchecked cast. The list is changed in place below, so it must be mutable.
		final List<Channel> following = (List<Channel>) aResult;

		activity.stopLoading();

		// remove duplicates
		final Set<Channel> duplicateHelper = new HashSet<Channel>(following);
		following.clear();
		following.addAll(duplicateHelper);

		final ChannelListAdapter adapter = new ChannelListAdapter(activity, following);

		for (Channel channel : following) {
			// check if we have the owner name stored in the object
			if (channel.getOwnerUsername() == null) {
				// query owner name
				final OwnerNameAction action = new OwnerNameAction(channel.getCreatorId(),
						new ChannelNameCallback(this, adapter));
				// The tag carries the channel id, so the callback knows which row to update.
				action.setTag(channel.getChannelId());
				DataManager.getInstance().execute(action);
			}

			// query aura count
			final ChannelAurasAction action = new ChannelAurasAction(channel.getChannelId(),
					new ChannelCountCallback(this, adapter));
			action.setTag(channel.getChannelId());
			DataManager.getInstance().execute(action);
		}

		activity.followingList.setAdapter(adapter);

		// show data
		activity.markLoaded(MeActivity.PROFILE_MODE.FOLLOWING);
		activity.followingList.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onError(final DataManagerAction aAction, final StringResourceMessage aMessage) {
		activity.stopLoading();
		// On error followingList keeps its old adapter, and the mode is still marked loaded so it
		// is not treated as pending.
		activity.showDialog(R.string.rentatix_error_dialog);

		activity.markLoaded(MeActivity.PROFILE_MODE.FOLLOWING);
	}
}
