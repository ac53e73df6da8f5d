/*
 * Finishes the collapse started by ChannelInfoCheckListener: when the scroll animation ends, it
 * clears the activity's collapsing flag and flips back to child 0.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
    final ChannelInfoCheckListener owner;
    CollapseAnimationListener(ChannelInfoCheckListener owner) {
        this.owner = owner;
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
        // The activity is reached through the owning check listener, so both work on one activity
        // instance.
        owner.activity.collapsing = false;
        owner.activity.flipper.flipTo(0);
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationStart(Animation animation) {}
}
