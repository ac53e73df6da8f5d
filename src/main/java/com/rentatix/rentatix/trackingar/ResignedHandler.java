/*
 * Runs on the UI thread when an augmentation resigns: clears the pending double tap and current
 * aura, then returns tracking to DETECTING.
 */
package com.rentatix.rentatix.trackingar;

final class ResignedHandler implements Runnable {
	final TrackingEventHandler outer;

	ResignedHandler(final TrackingEventHandler handler) {
		outer = handler;
	}

	@Override
	public final void run() {
		outer.activity.doubleTapPending = false;
		outer.activity.currentAuraId = null;
		outer.activity.updateTrackingState(TrackingState.DETECTING, true, null,
				false);
	}
}
