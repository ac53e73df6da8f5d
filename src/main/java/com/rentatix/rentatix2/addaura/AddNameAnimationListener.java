/*
 * When an animation on the add-name screen starts, the create button and the channel list are made
 * visible. When it ends, the animation is removed from the use-channel layout.
 */
package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.view.animation.Animation;

final class AddNameAnimationListener implements Animation.AnimationListener {
    final AddNameAndSelectChannelActivity activity;

    AddNameAnimationListener(AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        this.activity = addNameAndSelectChannelActivity;
    }

    /**
     * Clearing the animation here drops the finished transform from useChannelLayout.
     */
    public final void onAnimationEnd(Animation animation) {
        this.activity.useChannelLayout.clearAnimation();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Showing both views at the start makes them visible for the whole animation.
     */
    public final void onAnimationStart(Animation animation) {
        this.activity.createButton.setVisibility(View.VISIBLE);
        this.activity.channelListLayout.setVisibility(View.VISIBLE);
    }
}
