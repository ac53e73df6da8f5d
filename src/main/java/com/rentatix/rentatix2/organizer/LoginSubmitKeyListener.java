/*
 * Lets Enter or D-pad centre in a login field submit the form. It hides the keyboard, moves focus
 * to the action button and clicks it.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

final class LoginSubmitKeyListener implements View.OnKeyListener {
	
	final LoginAndRegisterActivity activity;
	LoginSubmitKeyListener(LoginAndRegisterActivity a){
		activity=a;
	}
	@Override
	public final boolean onKey(final View aView, final int aKeyCode, final KeyEvent aEvent) {

		boolean handled = false;

		// Only ACTION_DOWN triggers, so one press submits once. The matching up event is not
		// consumed.
		if (aEvent.getAction() == KeyEvent.ACTION_DOWN
				&& (aKeyCode == KeyEvent.KEYCODE_ENTER || aKeyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			handled = true;

			activity.hideKeyboard();
			activity.actionButton.requestFocus();
			activity.actionButton.performClick();
		}

		return handled;
	}
}
