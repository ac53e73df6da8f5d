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
    public final void onAnimationEnd(final Animation arg0)
    {
        // The re-layout is posted rather than run now, and the filter button is re-enabled so it
        // cannot be pressed again mid-animation.
        activity.filterAndFrameLayout.post(new OverlaysLayoutAfterAnimationRunnable(this));
        activity.filterButton.setClickable(true);
    }

    @Override
    public final void onAnimationStart(final Animation arg1)
    {
    }

    @Override
    public final void onAnimationRepeat(final Animation arg1)
    {
    }
}
