/*
 * When the hide animation ends, makes the progress bar invisible and resets the static
 * ActivityTitleBar.hideAnimation; start and repeat events are ignored.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

final class ProgressHideListener implements Animation.AnimationListener {

	final ProgressBar progressBar;

	ProgressHideListener(ProgressBar bar) {
		progressBar = bar;
	}

	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE keeps the bar's layout space, unlike GONE.
		progressBar.setVisibility(View.INVISIBLE);
		ActivityTitleBar.hideAnimation.reset();
	}

	public final void onAnimationRepeat(Animation animation) {
		// not used
	}

	public final void onAnimationStart(Animation animation) {
		// not used
	}

}
