package com.rentatix.rentatix.trackingar;

/**
 * If auraStartedSent has not been set yet, this only records fullscreenPending, so the fullscreen
 * switch can happen later.
 */
final class AttachedHandler implements Runnable {
	final TrackingEventHandler outer;

	AttachedHandler(final TrackingEventHandler handler) {
		outer = handler;
	}

	@Override
	public final void run() {
		if (outer.activity.auraStartedSent) {
			outer.activity.updateTrackingState(TrackingState.TRACKING_FULLSCREEN,
					false, outer.activity.currentAuraId, false);
			outer.activity.fullscreenPending = false;
		} else {
			outer.activity.fullscreenPending = true;
		}

	}
}
