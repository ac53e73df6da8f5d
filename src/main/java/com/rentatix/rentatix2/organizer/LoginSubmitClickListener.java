/*
 * Submit button handler. It disables the button, then validates the input. Valid input shows
 * progress dialog -1 and calls submit, and the button stays disabled until an error callback such
 * as AccountLoginAction or RegisterAction enables it again. Invalid input re-enables the button
 * and shows the message for the validation error.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.R;

final class LoginSubmitClickListener implements View.OnClickListener {
	
	final LoginAndRegisterActivity activity;
	LoginSubmitClickListener(LoginAndRegisterActivity a){
		activity=a;
	}

	@Override
	public final void onClick(final View aView) {

		activity.actionButton.setEnabled(false);

		if (activity.isInputValid()) {
			activity.showDialog(-1);
			activity.submit();
		} else {
			activity.actionButton.setEnabled(true);

			// validationError is read right after isInputValid returns false. A code that matches
			// none of these branches shows no message.
			if (activity.validationError == LoginAndRegisterActivity.ValidationCode.EX_INVALID_USERNAME) {
				activity.showDialog(R.string.rentatix_InvalidUsername);
			} else if (activity.validationError == LoginAndRegisterActivity.ValidationCode.EX_INVALID_PASSWORD) {
				activity.showDialog(R.string.rentatix_InvalidPassword);
			} else if (activity.validationError == LoginAndRegisterActivity.ValidationCode.EX_INVALID_CONFIRMATION) {
				activity.showDialog(R.string.rentatix_noMatchPassword);
			} else if (activity.validationError == LoginAndRegisterActivity.ValidationCode.EX_INVALID_EMAIL) {
				activity.showDialog(R.string.rentatix_InvalidEmailAddress);
			}
		}
	}
}
