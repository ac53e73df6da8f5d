/*
 * Opens the popup view with a call-to-action URL, the event's aura id and the link id;
 * TrackingEventHandler posts it to the UI thread for info-pane actions.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.augmentationevents.AugmentationEvent;

final class InfoPaneHandler implements Runnable {
	final TrackingEventHandler outer;

	final String url;
	final AugmentationEvent event;
	final String linkId;

	 InfoPaneHandler(final TrackingEventHandler handler, final String cta,
			final AugmentationEvent augEvent, final String id) {
		outer = handler;
		url = cta;
		event = augEvent;
		linkId = id;
	}

	@Override
	public final void run() {
		outer.activity.popupView.open(url, event
				.getAuraId(), linkId);
	}
}
