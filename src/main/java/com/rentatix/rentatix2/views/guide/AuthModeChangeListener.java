/*
 * Switches the login page between signing in to an existing account and registering a new one when
 * the radio selection changes. It records the choice in the page's signUp flag, which
 * SubmitClickListener reads later. It then slides the action-button layout by the register panel's
 * height over 180 ms. The listener attached to that animation shows or hides the register panel
 * and the forgot-password link once the slide ends.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;

final class AuthModeChangeListener implements OnCheckedChangeListener {
  final GuideLoginPage page;
  final LinearLayout register;
  final AnimationListener newModeListener;
  final RelativeLayout actionButtonSwitchLayout;
  final AnimationListener existingModeListener;
  AuthModeChangeListener(GuideLoginPage page, LinearLayout register, 
      AnimationListener existingModeListener, 
      RelativeLayout autoHideLayout, AnimationListener newModeListener) {
    this.page = page;
    this.register = register;
    this.existingModeListener = existingModeListener;
    this.actionButtonSwitchLayout = autoHideLayout;
    this.newModeListener = newModeListener;
  }
  
  @Override
  public final void onCheckedChanged(RadioGroup radios, int optionId) {
    // Any other checked id, including the -1 that RadioGroup reports when its selection is
    // cleared, leaves both the mode and the layout unchanged.
    if(optionId == R.id.rentatix_existing_radio) {
      page.signUp = false;
      // A negative Y delta moves the layout up by the panel's height; for example a 120 px panel
      // gives a move from 0 to -120, and the new-account branch below moves from 0 to +120.
      TranslateAnimation pushDownAndAway = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, 
          Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 
          -register.getHeight());
      pushDownAndAway.setDuration(180);
      pushDownAndAway.setAnimationListener(existingModeListener);
      actionButtonSwitchLayout.startAnimation(pushDownAndAway);
    } else if(optionId == R.id.rentatix_new_radio) {
      page.signUp = true;
      TranslateAnimation pushUp = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, 
          Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 
          register.getHeight());
      pushUp.setDuration(180);
      pushUp.setAnimationListener(newModeListener);
      actionButtonSwitchLayout.startAnimation(pushUp);
    }
  }
}
