/*
 * Completes the switch back to existing-account mode after the action-button layout has slid up
 * over the register panel. The panel is made invisible at the start; at the end the
 * forgot-password link returns, the animation is cleared and the panel is set GONE.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class RegisterPanelAnimationListener implements AnimationListener {
   final LinearLayout register;
   final GuideLoginPage page;
   final RelativeLayout actionButtonSwitchLayout;
   final View view;
   
   RegisterPanelAnimationListener(GuideLoginPage page, LinearLayout register, View view,
       RelativeLayout actionButtonSwitchLayout) {
      this.page = page;
      this.register = register;
      this.view = view;
      this.actionButtonSwitchLayout = actionButtonSwitchLayout;
   }
  
  @Override
   public final void onAnimationStart(Animation animation) {
    // INVISIBLE rather than GONE keeps the panel's space while the slide runs, so the panel's
    // space is released only when it is set GONE at the end.
    register.setVisibility(View.INVISIBLE);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {
    //Not much to do here.
  }
  
  @Override
  final public void onAnimationEnd(Animation animation) {
    final TextView tv = (TextView) view.findViewById(R.id.rentatix_forgot_password);
    tv.setVisibility(View.VISIBLE);
    actionButtonSwitchLayout.clearAnimation();
    register.setVisibility(View.GONE);
  }
}
