package com.rentatix.rentatix2.addaura;

import android.view.animation.Animation;

/**
 * Once the fade-out ends, hides the channel list and create button (4 is INVISIBLE) and clears the
 * animation so they stay hidden.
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
        activity.channelListLayout.setVisibility(4);
        activity.createButton.setVisibility(4);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
