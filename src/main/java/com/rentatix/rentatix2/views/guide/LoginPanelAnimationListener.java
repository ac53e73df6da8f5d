/*
 * Completes the switch to new-account mode once the action-button layout has slid down. The
 * forgot-password link is made invisible at the start of the slide and GONE at its end, then the
 * layout's animation is cleared and the register panel is shown.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class LoginPanelAnimationListener implements AnimationListener {
  final RelativeLayout actionButtonSwitchLayout;
  final LinearLayout register;
  final GuideLoginPage page;
  final View view;
  
  LoginPanelAnimationListener(GuideLoginPage page, View view, 
      RelativeLayout actionButtonSwitchLayout, LinearLayout register) {
    this.page = page;
    this.view = view;
    this.actionButtonSwitchLayout = actionButtonSwitchLayout;
    this.register = register;
  }
  
  @Override
  public final void onAnimationStart(Animation animation) {
    final TextView tv = (TextView) view.findViewById(R.id.rentatix_forgot_password);
    // INVISIBLE keeps the link's space in the layout while the slide runs.
    tv.setVisibility(View.INVISIBLE);
  }
  
  @Override
  final public void onAnimationRepeat(Animation animation) {
    //Not much to do...
  }
  
  @Override
  final public void onAnimationEnd(Animation animation) {
    final TextView tv = (TextView) view.findViewById(R.id.rentatix_forgot_password);
    tv.setVisibility(View.GONE);
    // Clearing the animation drops its translation, so the layout is drawn at its laid-out
    // position again as the register panel becomes visible.
    actionButtonSwitchLayout.clearAnimation();
    register.setVisibility(View.VISIBLE);
  }
}
