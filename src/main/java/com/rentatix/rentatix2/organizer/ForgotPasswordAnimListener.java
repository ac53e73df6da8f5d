/*
 * While its animation runs, this listener hides the forgot-password link as INVISIBLE, so the link
 * keeps its space. At the end it removes the link from layout, clears the animation on
 * actionBtnSwitchLayout and shows registerContainer.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class ForgotPasswordAnimListener implements Animation.AnimationListener {

    final MeActivity activity;

    ForgotPasswordAnimListener(MeActivity parent) {
        activity = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ((TextView) activity.findViewById(R.id.rentatix_forgot_password)).setVisibility(View.GONE);
        // Clearing the finished translate returns the layout to its laid-out position.
        activity.actionBtnSwitchLayout.clearAnimation();
        activity.registerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        ((TextView)activity.findViewById(R.id.rentatix_forgot_password)).setVisibility(View.INVISIBLE);
    }

}
