/*
 * Registration counterpart of AccountLoginAction. It passes username, password and email to the
 * library RegisterAction and updates LoginAndRegisterActivity with the result. Both paths end with
 * onRegisterFinished.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class RegisterAction extends com.rentatix.rentatix.actions.RegisterAction {
	
	final LoginAndRegisterActivity activity;
	RegisterAction(final LoginAndRegisterActivity a,final String username,
			final String password, final String email) {
		super(username, password, email);
		activity=a;
	}

	@Override
	public final void onSuccess(final DataManagerAction<Void> aAction, final Void aResult) {
		activity.removeDialog(-1);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
			activity.onRegisterFinished();
	}

	@Override
	public final void onError(final DataManagerAction<Void> aAction, final StringResourceMessage aMessage) {
		// On error, the button that LoginSubmitClickListener disabled is enabled again. The
		// message's resource id serves as the dialog id, and progress dialog -1 is removed.
		activity.actionButton.setEnabled(true);
		activity.showDialog(aMessage.getResourceId());
		activity.removeDialog(-1);
		activity.onRegisterFinished();
	}
}
