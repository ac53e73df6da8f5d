package com.rentatix.rentatix2.views;

import android.view.animation.Animation;

/**
 * Listener for the tooltip's hide animation; when the shrink and fade end, the given next step
 * runs.
 */
final class TooltipAnimationEndListener implements Animation.AnimationListener {
	final Runnable onNext;
	TooltipAnimationEndListener(RentatixTooltipView view, Runnable onNext) {
		this.onNext = onNext;
	}
	public final void onAnimationEnd(Animation animation) {
		// The next step waits for the animation's end, so the tooltip is not changed while it is
		// still animating.
		onNext.run();
	}
	public final void onAnimationRepeat(Animation animation) {
		// not used
	}
	public final void onAnimationStart(Animation animation) {
		// not used
	}
}
