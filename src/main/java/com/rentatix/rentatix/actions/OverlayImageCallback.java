/*
 * Completes OverlayImageAction with the overlay from the server, first attaching the image the
 * action used.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.callback.RequestCallback;

final class OverlayImageCallback implements RequestCallback {

	final OverlayImageAction action;

	OverlayImageCallback(final OverlayImageAction action) {
		this.action = action;
	}

	@Override
	public final void onFailure(final int resourceId) {
		this.action.failWithResource(resourceId);
	}

	@Override
	public final void onSuccess(final Object reply) {
		Overlay response = (Overlay) reply;
		// Downloaded bytes take precedence. A thumbnail is generated only when the image was
		// supplied directly to the action.
		if (this.action.imageData != null) {
			response.setImageData(this.action.imageData);
		}		
		else if (this.action.image != null) {
			response.setImage(this.action.image.createThumbnail());
		}

		this.action.finishWith(response);
	}
}
