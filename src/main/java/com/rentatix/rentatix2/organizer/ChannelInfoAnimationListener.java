package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

/**
 * Ends a flip animation by clearing the busy state and allowing another flip.
 */
final class ChannelInfoAnimationListener implements Animation.AnimationListener {
    final ChannelInfoActivity activity;
    
    ChannelInfoAnimationListener(final ChannelInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        // animation finished; restore state
        activity.mapToggle.setClickable(true);
        // Cleared last, only after the map toggle is clickable again.
        activity.scrolling = false;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        // nothing doing here
        
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // nothing doing here    
    }
}
