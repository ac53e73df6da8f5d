/*
 * Maps the two use-channel radio ids to a boolean and a 180 ms alpha animation. Any other checked
 * id, including -1 after clearCheck, changes nothing.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.AlphaAnimation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * Fades the channel list in or out when channel use is switched, and records the choice in
 * useChannel for the submit listener.
 */
final class ChannelUseRadioListener implements RadioGroup.OnCheckedChangeListener {

    ChannelUseRadioListener(MoveAuraActivity activity) {
        super();

        this.activity = activity;
    }

    /* Fields. */
    final MoveAuraActivity activity;

    /** {@inheritDoc} */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AlphaAnimation anim;
        if (checkedId == R.id.rentatix_use_chan_yes_radio) {
            // useChannel is set before the fade starts, so a submit during the animation already
            // uses the new choice.
            activity.useChannel = true;

            // Fades from transparent to opaque. Whatever follows the animation is left to
            // slideInListener, which receives its events.
            anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(180L);
            anim.setAnimationListener(activity.slideInListener);

            activity.optionalChannelList.startAnimation(anim);
        } else if (checkedId == R.id.rentatix_use_chan_no_radio) {
            activity.useChannel = false;

            // The reverse fade, from opaque to transparent; slideOutListener receives its events.
            anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(180L);
            anim.setAnimationListener(activity.slideOutListener);

            activity.optionalChannelList.startAnimation(anim);
        }
    }

}
