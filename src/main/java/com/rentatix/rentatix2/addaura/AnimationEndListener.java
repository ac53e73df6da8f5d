package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the fade-out ends, hides the channel list and create button and clears the animation
 * so they stay hidden.
 */
final class AnimationEndListener implements Animation.AnimationListener
{
    final AddNameAndSelectChannelActivity activity;

    AnimationEndListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.useChannelLayout.clearAnimation();
        activity.channelListLayout.setVisibility(View.INVISIBLE);
        activity.createButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
