/*
 * Reacts to the yes/no choice about using a channel by recording it in useChannel and fading the
 * channel list in or out over 180 ms.
 */
package com.rentatix.rentatix2.addaura;

import android.view.animation.AlphaAnimation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

final class ChannelChoiceListener implements RadioGroup.OnCheckedChangeListener
{
    final AddNameAndSelectChannelActivity activity;

    ChannelChoiceListener(final AddNameAndSelectChannelActivity addNameAndSelectChannelActivity) {
        activity = addNameAndSelectChannelActivity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        if (checkedId == R.id.rentatix_use_chan_yes_radio) {
            // useChannel decides whether the save uses the selected channel.
            activity.useChannel = true;
            final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(180L);
            fadeIn.setAnimationListener(activity.fadeInListener);
            activity.channelListLayout.startAnimation(fadeIn);
        }
        else if (checkedId == R.id.rentatix_use_chan_no_radio) {
            activity.useChannel = false;
            // An AlphaAnimation by itself does not change visibility, so whether the list stays
            // hidden depends on what the activity's fadeOutListener does when the animation ends.
            final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(180L);
            fadeOut.setAnimationListener(activity.fadeOutListener);
            activity.channelListLayout.startAnimation(fadeOut);
        }
    }
}
