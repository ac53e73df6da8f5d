/*
 * Switches the login panel between its two modes when the radio choice changes: it first sets the
 * activity's registerMode flag, then slides actionBtnSwitchLayout vertically by the current height
 * of registerContainer over 180 ms, handing the end of the move to a listener held by the
 * activity.
 */
package com.rentatix.rentatix2.organizer;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

final class AuthModeRadioListener implements RadioGroup.OnCheckedChangeListener {

    final MeActivity activity;

    AuthModeRadioListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rentatix_existing_radio) {
            activity.registerMode = false;
            // A negative offset moves the layout up; with a 240 px container it travels from 0 to
            // -240 px.
            Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -activity.registerContainer.getHeight());
            animation.setDuration(180L);
            animation.setAnimationListener(activity.slideListener);
            activity.actionBtnSwitchLayout.startAnimation(animation);
        }
        else if (checkedId == R.id.rentatix_new_radio) {
            activity.registerMode = true;
            // The same move runs downward, and flipListener rather than slideListener receives its
            // events.
            Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, activity.registerContainer.getHeight());
            animation.setDuration(180L);
            animation.setAnimationListener(activity.flipListener);
            activity.actionBtnSwitchLayout.startAnimation(animation);
        }
    }

}
