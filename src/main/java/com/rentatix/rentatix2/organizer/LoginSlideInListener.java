/*
 * Animation listener for the switch back to existing-user login. The registration container hides
 * as the slide starts and leaves the layout when it ends, and then the forgot-password link shows
 * again.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rentatix.rentatix.R;

final class LoginSlideInListener implements Animation.AnimationListener {
	
	final LoginAndRegisterActivity activity;
	LoginSlideInListener(LoginAndRegisterActivity a){
		activity=a;
	}
	@Override
	public final void onAnimationStart(final Animation aAnimation) {
		// INVISIBLE, not GONE, keeps the container's space while the slide runs. GONE at the end
		// frees that space.
		activity.registerContainer.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(final Animation aAnimation) {
		// do nothing
	}

	@Override
	public final void onAnimationEnd(final Animation aAnimation) {
		((TextView) activity.findViewById(R.id.rentatix_forgot_password))
				.setVisibility(View.VISIBLE);
		// Clearing the animation returns actionSwitchLayout to its laid-out position before the
		// container is removed.
		activity.actionSwitchLayout.clearAnimation();
		activity.registerContainer.setVisibility(View.GONE);
	}
}
