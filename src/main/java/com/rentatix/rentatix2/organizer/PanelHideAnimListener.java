/*
 * Runs around an animation that hides the register fields. At the start registerContainer becomes
 * INVISIBLE and keeps its space while the layout moves. At the end the forgot-password link comes
 * back, the animation on actionBtnSwitchLayout is cleared and the container becomes GONE.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class PanelHideAnimListener implements Animation.AnimationListener {

    final MeActivity activity;

    PanelHideAnimListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ((TextView) activity.findViewById(R.id.rentatix_forgot_password)).setVisibility(View.VISIBLE);
        activity.actionBtnSwitchLayout.clearAnimation();
        activity.registerContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.registerContainer.setVisibility(View.INVISIBLE);
    }

}
