package com.rentatix.rentatix2.views;

import android.view.animation.Animation;

/**
 * Counts overlapping animations so the flipper reacts only when the first one starts and the last
 * one ends. pendingFlips is positive going forward and negative going back.
 */
final class FlipperAnimationListener implements Animation.AnimationListener {

	final CyclicViewFlipper flipper;

	FlipperAnimationListener(CyclicViewFlipper flipper) {
		this.flipper = flipper;
	}

	public final void onAnimationStart(Animation animation) {
		++flipper.runningAnimations;

		if (flipper.runningAnimations > 1) {
			// there is another running animation
			// so just exit
			return;
		}
		// A pendingFlips of plus or minus one means this flip reaches the target page, so the page
		// change is reported now, before the animation ends.
		if (flipper.pendingFlips != 1 && flipper.pendingFlips != -1) {
			// we are still in the middle of flipping
			CyclicViewFlipper.notifyAnimatedFlip(flipper);
		} else {
			// we are at the destination
			flipper.notifyPageChanged(flipper.currentIndex);
		}
	}

	public final void onAnimationRepeat(Animation animation) {
		// We do not do anything
	}

	public final void onAnimationEnd(Animation animation) {
		--flipper.runningAnimations;

		if (flipper.runningAnimations > 0) {
			// there is another running animation
			// so just exit
			return;
		}
		// Check if there are more pending
		// flips and issue request to
		// flip forward or backward operation.
		if (flipper.pendingFlips - 1 > 0) {
			--flipper.pendingFlips;
			flipper.flipForward(true);
		} else if (flipper.pendingFlips + 1 < 0) {
			++flipper.pendingFlips;
			flipper.flipBackward(true);
		} else {
			flipper.notifyFlipped(flipper.currentIndex);
			CyclicViewFlipper.runPendingTasks(flipper);
		}
	}

}
