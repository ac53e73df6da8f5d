/*
 * After the filter panel animation ends, it re-applies the panel layout and makes the filter
 * button usable again.
 */
package com.rentatix.rentatix2.addaura;

import android.view.animation.Animation;

final class OverlayAnimationEndListener implements Animation.AnimationListener {
    final OverlaysActivity activity;

    OverlayAnimationEndListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        // The margin change is posted, so it runs after this callback returns rather than inside
        // the animation's end handling.
        this.activity.filterAndFrameLayout.post(new OverlayLayoutRunnable(this));
        // Undoes the setClickable(false) made in PanelSlideListener when the slide began.
        this.activity.filterButton.setClickable(true);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
