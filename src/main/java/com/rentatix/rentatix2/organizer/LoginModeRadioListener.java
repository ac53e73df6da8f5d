package com.rentatix.rentatix2.organizer;

import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * Slides the action area up or down by the register panel's height when the user switches between
 * login and registration.
 */
final class LoginModeRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final LoginAndRegisterActivity activity;
	LoginModeRadioListener(LoginAndRegisterActivity act){
		activity=act;
	}

	/**
	 * Called when the radio button selection changes. Handles animating in/out
	 * the register views.
	 */
	@Override
	public final void onCheckedChanged(final RadioGroup aRadioGroup, final int aCheckedId) {

		if (aCheckedId == R.id.rentatix_existing_radio) {
			/*
			 * Animate sliding out the rego details
			 */
			activity.isNewUser = false;
			// Moves up by the panel height over 180 ms; the panel is shown when the animation
			// ends.
			final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -activity.registerContainer
					.getHeight());
			anim.setDuration(180);
			anim.setAnimationListener(activity.fadeOutListener);
			activity.actionSwitchLayout.startAnimation(anim);

		} else if (aCheckedId == R.id.rentatix_new_radio) {

			/*
			 * Animate sliding in the rego details
			 */
			activity.isNewUser = true;
			// Moves down by the panel height; the panel is hidden again when the animation ends.
			final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, activity.registerContainer
					.getHeight());
			anim.setDuration(180);
			anim.setAnimationListener(activity.fadeInListener);
			activity.actionSwitchLayout.startAnimation(anim);
		}
	}
}
