package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Share button of the channel screen: opens the share chooser (dialog 20).
 */
final class ShareChannelClickListener implements View.OnClickListener {
	final ChannelInfoActivity activity;

	ShareChannelClickListener(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Id 20 must match the case that builds the share chooser in the activity's
		// onCreateDialog.
		activity.showDialog(20);
	}
}
