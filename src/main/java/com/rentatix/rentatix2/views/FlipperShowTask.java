package com.rentatix.rentatix2.views;

/**
 * Posted task that gives the flipper back the stored animation duration.
 */
final class FlipperShowTask implements Runnable {

	final CyclicViewFlipper flipper;
	final int duration;

	FlipperShowTask(CyclicViewFlipper flipper, int duration) {
		this.flipper = flipper;
		this.duration = duration;
	}

	public final void run() {
		flipper.setAnimationDuration(duration);
	}

}
