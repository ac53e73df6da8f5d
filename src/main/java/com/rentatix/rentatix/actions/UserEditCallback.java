/*
 * Handles the /user/edit reply. Only when the server reports ok is the new email written to the
 * session manager, and the action finishes with the ok flag in either case.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.RequestCallback;

final class UserEditCallback implements RequestCallback
{
	final UserEmailEditAction owner;
	
	UserEditCallback(UserEmailEditAction owner) { this.owner = owner; }
	
	@Override
	public final void onFailure(int errorResourceId)
	{
		owner.failWithResource(errorResourceId);
	}

	@Override
	public final void onSuccess(Object data)
	{
		final UserEditResponse response = (UserEditResponse)data;
		
		if (response.isOk) 
		{ 
			owner.dataManager.getSessionManager().setEmail(owner.email);
		}
		
		owner.finishWith(response.isOk);
	}
}
