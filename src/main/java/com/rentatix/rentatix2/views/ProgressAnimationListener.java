/*
 * Listens to the fade-in of the title-bar progress bar. It makes the bar visible as the fade
 * starts, so the fade is seen, and resets ActivityTitleBar's shared show animation when the fade
 * ends.
 */
package com.rentatix.rentatix2.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

final class ProgressAnimationListener implements Animation.AnimationListener {
    final ProgressBar progressBar;

    ProgressAnimationListener(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        ActivityTitleBar.showAnimation.reset();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
