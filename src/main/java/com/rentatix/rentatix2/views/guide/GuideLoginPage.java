/*
 * Provides the guide's login and registration page. bindView looks up the views of the inflated
 * layout and attaches this package's listeners to them, while concrete subclasses supply what
 * happens on submit, skip, forgot password and message display. The signUp field is the state the
 * listeners share: AuthModeChangeListener sets it from the radio group, and SubmitClickListener
 * reads it to choose which fields to check. The register panel is hidden after binding, and the
 * two animation listeners show or hide it after each mode switch.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentatix.rentatix.R;

public abstract class GuideLoginPage extends GuidePage {
  
  public final static int layoutId = R.layout.rentatix_ftg_login_page;
  /**
   * True while the new-account option is selected, and false by default. It is package-private so
   * that the listeners can read and write it.
   */
  boolean signUp;
  
  public GuideLoginPage() {
    super(6001, layoutId, R.drawable.rentatix_ftg_background_clouds, R.drawable.rentatix_ftg_foreground_a, 0, 0, 0);
  }
 
  @Override
  protected final void bindView(View view) {
      final ImageView backgroundImage = (ImageView) view.findViewById(R.id.rentatix_ftg_page_backgroundImage);
      backgroundImage.setImageResource(backgroundResId);
      final ImageView foregroundImage = (ImageView) view.findViewById(R.id.rentatix_ftg_page_foregroundImage);
      foregroundImage.setImageResource(foregroundResId);
      
     
      final Button skipButton = (Button) view.findViewById(R.id.rentatix_ftg_login_button_login);
      final Button signupButton = (Button) view.findViewById(R.id.rentatix_ftg_login_button_signup);
      final ViewFlipper skipFlipper = (ViewFlipper) view.findViewById(R.id.rentatix_ftg_login_flipper);
      Interpolator overshoot = new OvershootInterpolator(1.0f);
      // The incoming flipper child starts one parent height below its place and slides up to it
      // over 800 ms, while the outgoing child slides up by one parent height; both overshoot
      // before settling.
      TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, 
          Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, 
          Animation.RELATIVE_TO_PARENT, 0.0f);
      inAnimation.setDuration(800);
      inAnimation.setInterpolator(overshoot);
      skipFlipper.setInAnimation(inAnimation);
      TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, 
          Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
          Animation.RELATIVE_TO_PARENT, -1.0f);
      outAnimation.setDuration(800);
      outAnimation.setInterpolator(overshoot);
      skipFlipper.setOutAnimation(outAnimation);
      final View loginContainer = view.findViewById(R.id.rentatix_loginContainer);
      // Gives the login container a top-to-bottom fade from opaque white to fully transparent.
      int[] colors = new int[] {0xFFFFFFFF, 0x00000000};
      GradientDrawable grad = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
      // setBackground exists only from API level 16, so older releases use setBackgroundDrawable.
      if(Build.VERSION.SDK_INT < 16) {
        loginContainer.setBackgroundDrawable(grad);
      } else {
        loginContainer.setBackground(grad);
      }
      // Both buttons advance the flipper to its next child; the sign-up button also checks the
      // new-account radio, which through AuthModeChangeListener sets signUp and reveals the
      // register panel.
      skipButton.setOnClickListener(new ShowNextClickListener(this, false, 
          skipFlipper, view));
        
      signupButton.setOnClickListener(new ShowNextClickListener(this, true, 
          skipFlipper, view));

      final Context appContext = view.getContext();
      final TextView screenName = (TextView) view.findViewById(R.id.rentatix_activity_title_text);
      screenName.setText(R.string.rentatix_login_screen_name);
      final View helpButton = view.findViewById(R.id.rentatix_activity_title_help);
      helpButton.setVisibility(View.INVISIBLE);
      
      // One instance serves the username, password and confirmation fields, since it keeps no
      // per-field state.
      final EnterKeyListener keyListener = new EnterKeyListener(this);
      

      final EditText userNameView = (EditText) view.findViewById(R.id.rentatix_txt_username);
      userNameView.setOnKeyListener(keyListener);

      
      // Setting the input type to the no-suggestions flag alone stops the keyboard from offering
      // word suggestions for this field.
      userNameView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      
      final EditText passwordView = (EditText) view.findViewById(R.id.rentatix_txt_password);
      passwordView.setOnKeyListener(keyListener);
      
      final EditText passwordConfirmView = (EditText) view.findViewById(R.id.rentatix_txt_confirm_password);
      
      passwordConfirmView.setOnKeyListener(keyListener);
      
      final Button pageSkipButton = (Button)view.findViewById(R.id.rentatix_login_page_skip);
      pageSkipButton.setVisibility(View.VISIBLE);
      
      // The page-level skip button and the one inside the flipper share one listener, so both
      // reach onSkip.
      final SkipClickListener listener = new SkipClickListener(this);
      pageSkipButton.setOnClickListener(listener);
      
      final Button flipperSkipButton = (Button)view.findViewById(R.id.rentatix_flipper_skip);
      flipperSkipButton.setOnClickListener(listener);
      
      final EditText emailView = (EditText) view.findViewById(R.id.rentatix_txt_email);
      emailView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      
      final Button actionButton = (Button) view.findViewById(R.id.rentatix_btnAction);
      
      // Enter or D-pad centre in the e-mail field hides the keyboard and clicks the action button.
      emailView.setOnKeyListener(new SubmitKeyListener(this, view, appContext, actionButton));
      
      final TextView forgotPasswordButton = (TextView) view.findViewById(R.id.rentatix_forgot_password);
      forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
      
      final EditText username = (EditText) view.findViewById(R.id.rentatix_txt_username);
      final EditText password = (EditText) view.findViewById(R.id.rentatix_txt_password);
      final EditText confirmPassword = (EditText) view.findViewById(R.id.rentatix_txt_confirm_password);
      final EditText email = (EditText) view.findViewById(R.id.rentatix_txt_email);
      
      // The submit listener keeps these fields and reads their text only at click time, so it sees
      // the latest input.
      actionButton.setOnClickListener(new SubmitClickListener(this, username, 
          password, confirmPassword, email));
            
      
      final LinearLayout register = (LinearLayout) view.findViewById(R.id.rentatix_registerContainer);
      // Posting defers hiding the register panel to a later turn of the UI thread's message queue
      // instead of doing it during binding.
      register.post(new HideLayoutRunnable(this, register));

      final RelativeLayout actionButtonSwitchLayout = (RelativeLayout)view.findViewById(R.id.rentatix_action_btn_switch_layout);

      final RadioGroup existingOrNew = (RadioGroup) view.findViewById(R.id.rentatix_new_existing_radios);
      // Each mode switch uses its matching listener: the new-account one hides the forgot-password
      // link and shows the register panel when the slide ends, and the existing-account one does
      // the reverse.
      final LoginPanelAnimationListener animationControllerNew = new LoginPanelAnimationListener(this, view,
          actionButtonSwitchLayout, register);
      RegisterPanelAnimationListener animationControllerExisting = new RegisterPanelAnimationListener(this,register, view,
          actionButtonSwitchLayout);
      
      existingOrNew.setOnCheckedChangeListener(new AuthModeChangeListener(this, register, animationControllerExisting, 
          actionButtonSwitchLayout, animationControllerNew));
    
  }

  /**
   * Called by the pager adapter when this page's view is removed; it releases only the background
   * drawable.
   */
  @Override
  protected final void unbindView(View view) {
    ((ImageView) view.findViewById(R.id.rentatix_ftg_page_backgroundImage)).setImageDrawable(null);
  }
  
  /**
   * Called by SubmitClickListener only after the inputs pass validation; email is passed even in
   * sign-in mode, where it is not checked.
   */
  protected abstract void submit(boolean signUp, String username, String password, String email);
  
  protected abstract void onSkip();
  
  protected abstract void onForgotPassword();
  
  /**
   * Receives -1 to clear any message after a valid submit, and otherwise the string resource id of
   * the validation error.
   */
  protected abstract void showMessage(int resId);
}
