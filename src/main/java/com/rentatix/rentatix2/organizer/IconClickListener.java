package com.rentatix.rentatix2.organizer;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Channel icon of the create-channel screen: opens the gallery to pick a picture (request 100,
 * handled in onActivityResult).
 */
final class IconClickListener implements View.OnClickListener {
	final CreateChannelActivity activity;

	IconClickListener(CreateChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Code 100 must match the check in onActivityResult; the picked image comes back as the
		// result's data uri.
		activity.startActivityForResult(intent, 100);
	}
}
