/*
 * Receives the downloaded source image for OverlayImageAction. It keeps both the raw bytes and a
 * decoded ImageUpload, then submits the overlay request.
 */
package com.rentatix.rentatix.actions;

import android.graphics.BitmapFactory;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ImageUpload;

final class ImageDownloadCallback implements ResultCallback<byte[]> {

	final OverlayImageAction action;

	ImageDownloadCallback(final OverlayImageAction action) {
		this.action = action;
	}

	@Override
	public final void onSuccess(final DataManagerAction<byte[]> action, final byte[] bytes) {
		try {
			// The raw bytes are kept so that OverlayImageCallback can attach them to the resulting
			// overlay.
			this.action.imageData = bytes;
			this.action.image = new ImageUpload(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			this.action.submitOverlayRequest();
		} catch (OutOfMemoryError e) {
			this.action.failWithResource(R.string.rentatix_out_of_memory_error);
		}
	}
	
	@Override
	public final void onError(final DataManagerAction<byte[]> action, final StringResourceMessage error) {
		this.action.failWithError(error);
	}
}
