/*
 * Result callback for fetching a channel owner's name; it writes straight into the given
 * ChannelInfoActivity's fields.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

/**
 * Shows the channel owner's name once it is fetched; on error the author line stays hidden.
 */
final class OwnerNameCallback implements ResultCallback<String> {
	final ChannelInfoActivity activity;

	OwnerNameCallback(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(DataManagerAction<String> action, String ownerName) {
		// Both paths clear ownerNameAction so the activity sees the fetch as finished. Only
		// success stores the name on the channel before showing the author line.
		activity.ownerNameAction = null;
		activity.channel.setOwnerUsername(ownerName);
		activity.authorLayout.setVisibility(View.VISIBLE);
		activity.authorName.setText(ownerName);
	}

	@Override
	public final void onError(DataManagerAction<String> action, StringResourceMessage message) {
		activity.ownerNameAction = null;
	}
}
