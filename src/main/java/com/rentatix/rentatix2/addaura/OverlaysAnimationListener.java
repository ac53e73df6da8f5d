/*
 * When the filter panel's animation ends, posts a runnable that sets the panel's final layout and
 * clears its animation, and makes the filter button clickable again.
 */
package com.rentatix.rentatix2.addaura;

import android.view.animation.Animation;

final class OverlaysAnimationListener implements Animation.AnimationListener
{
    final OverlaysActivity activity;
    
    OverlaysAnimationListener(final OverlaysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animation animation)
    {
        // Posted instead of run inline, so the layout change happens after this animation callback
        // has returned.
        activity.filterAndFrameLayout.post(new OverlaysLayoutAfterAnimationRunnable(this));
        activity.filterButton.setClickable(true);
    }

    @Override
    public final void onAnimationStart(final Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation)
    {
    }
}
