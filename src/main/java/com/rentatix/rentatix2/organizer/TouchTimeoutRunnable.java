package com.rentatix.rentatix2.organizer;

/**
 * Ends the channel screen's touch timeout: run 800 ms after the last touch, it clears the pending
 * flag and the touch count.
 */
final class TouchTimeoutRunnable implements Runnable {
	final ChannelInfoActivity activity;

	TouchTimeoutRunnable(ChannelInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Both are reset together, so the next touch starts a fresh count.
		activity.touchTimeoutPending = false;
		activity.touchCount = 0;
	}
}
