/*
 * Carries a login request for LoginAndRegisterActivity. The username and password go to the
 * LoginAction superclass, and the two overrides update the screen when the result comes back; both
 * paths end with onLoginFinished.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.StringResourceMessage;

/**
 * Removes the progress dialog and closes the activity once logged in.
 */
final class AccountLoginAction extends com.rentatix.rentatix.actions.LoginAction
		{
	
	/**
	 * Screen to update. Dialog id -1 below is the progress dialog that LoginSubmitClickListener
	 * shows before it calls submit.
	 */
	final LoginAndRegisterActivity activity;
	AccountLoginAction(final LoginAndRegisterActivity a,final String username,
			final String password) {
		super(username,password);
		activity=a;
	}
	@Override
	public final void onSuccess(final DataManagerAction<Void> aAction, final Void aValue) {
		activity.removeDialog(-1);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		activity.onLoginFinished();
	}

	@Override
	public final void onError(final DataManagerAction<Void> aAction, final StringResourceMessage aMessage) {
		// Re-enables the button that LoginSubmitClickListener disabled, so the user can try again.
		// The message's resource id is used as the dialog id.
		activity.actionButton.setEnabled(true);
		activity.showDialog(aMessage.getResourceId());
		activity.removeDialog(-1);
		activity.onLoginFinished();
	}
}
