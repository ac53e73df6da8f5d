/*
 * Key listener that turns a D-pad centre key event into an Enter key event with the same action,
 * sent to the same view. Both the down and the up event of a press are handled this way.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

final class LoginEnterKeyListener implements View.OnKeyListener {
	
	final LoginAndRegisterActivity activity;
	LoginEnterKeyListener(LoginAndRegisterActivity a){
		activity=a;
	}

	@Override
	public final boolean onKey(final View aView, final int aKeyCode, final KeyEvent aEvent) {

		boolean handled = false;

		/*
		 * Re-dispatch D-pad center events as Enter key events.
		 */
		if (aEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			handled = true;

			// Only the action and key code carry over. Returning true stops the original centre
			// key from being handled further.
			final KeyEvent newEvent = new KeyEvent(aEvent.getAction(), KeyEvent.KEYCODE_ENTER);
			aView.dispatchKeyEvent(newEvent);
		}

		return handled;
	}
}
