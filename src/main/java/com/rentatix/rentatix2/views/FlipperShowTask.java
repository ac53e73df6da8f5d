package com.rentatix.rentatix2.views;

/**
 * Posted task that passes the stored index to the flipper.
 */
final class FlipperShowTask implements Runnable {

	final CyclicViewFlipper flipper;
	final int index;

	FlipperShowTask(CyclicViewFlipper flipper, int index) {
		this.flipper = flipper;
		this.index = index;
	}

	public final void run() {
		flipper.setAnimationDuration(index);
	}

}
