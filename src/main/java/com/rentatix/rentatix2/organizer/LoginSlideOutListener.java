/*
 * Animation listener for the switch to new-user registration. The forgot-password link hides as
 * the slide starts and leaves the layout when it ends, and then the registration container becomes
 * visible.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class LoginSlideOutListener implements Animation.AnimationListener {
	
	final LoginAndRegisterActivity activity;
	LoginSlideOutListener(LoginAndRegisterActivity a){
		activity=a;
	}

	@Override
	public final void onAnimationStart(final Animation aAnimation) {
		((TextView) activity.findViewById(R.id.rentatix_forgot_password))
				.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(final Animation aAnimation) {
		// do nothing
	}

	@Override
	public final void onAnimationEnd(final Animation aAnimation) {
		((TextView) activity.findViewById(R.id.rentatix_forgot_password))
				.setVisibility(View.GONE);
		// Clearing the animation returns actionSwitchLayout to its laid-out position before the
		// registration fields are shown.
		activity.actionSwitchLayout.clearAnimation();
		activity.registerContainer.setVisibility(View.VISIBLE);
	}
}
