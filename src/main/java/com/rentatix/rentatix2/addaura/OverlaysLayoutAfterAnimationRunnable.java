package com.rentatix.rentatix2.addaura;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class OverlaysLayoutAfterAnimationRunnable implements Runnable
{
    final OverlaysAnimationListener listener;
    
    OverlaysLayoutAfterAnimationRunnable(final OverlaysAnimationListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        // Uses WRAP_CONTENT for the height; the margins are taken from the search filter
        // layout, and the animation is cleared after the layout is set.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, listener.activity.topNavBar.getHeight() + listener.activity.searchFilterLayout.getHeight(), 0, listener.activity.tabButtons.getHeight() + listener.activity.breadcrumbs.getHeight());
        listener.activity.filterAndFrameLayout.setLayoutParams(params);
        listener.activity.filterAndFrameLayout.clearAnimation();
    }
}
