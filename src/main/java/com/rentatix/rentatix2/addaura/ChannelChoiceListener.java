package com.rentatix.rentatix2.addaura;

import android.view.animation.AlphaAnimation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * Fades the channel list in when an existing channel is chosen, and out otherwise, over 180 ms.
 */
final class ChannelChoiceListener implements RadioGroup.OnCheckedChangeListener
{
    final AddNameAndSelectChannelActivity activity;

    ChannelChoiceListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int n) {
        if (n == R.id.rentatix_use_chan_yes_radio) {
            // nameChanged decides whether the save uses the selected channel.
            activity.nameChanged = true;
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(180L);
            alphaAnimation.setAnimationListener(activity.fadeInListener);
            activity.channelListLayout.startAnimation(alphaAnimation);
        }
        else if (n == R.id.rentatix_use_chan_no_radio) {
            activity.nameChanged = false;
            final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation2.setDuration(180L);
            // The fade-out listener hides the list after the animation ends.
            alphaAnimation2.setAnimationListener(activity.fadeOutListener);
            activity.channelListLayout.startAnimation(alphaAnimation2);
        }
    }
}
