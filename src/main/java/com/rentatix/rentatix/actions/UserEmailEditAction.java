/*
 * Sends a new email address to /user/edit at priority 1. UserEditCallback copies it into the
 * session manager only after the server confirms, then finishes with the server's ok flag.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.callback.MappedRequest;
import com.rentatix.rentatix.callback.RequestCallback;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

public final class UserEmailEditAction extends DataManagerAction<Boolean>
{
	public UserEmailEditAction(String email, ResultCallback<Boolean> listener)
	{
		super(listener);
		
		this.email = email;
	}

	@Override
	protected void execute()
	{
		final MappedRequest request = new MappedRequest(
				ServerType.PHONE, 
				"/user/edit", 
				dataManager.getJsonMapper(),
				UserEditResponse.class);
		
		request.addHeader("email", email);
		request.setListener(editCallback);
		request.setPriority(1);
		
		final SessionManager session = dataManager.getSessionManager();
		session.enqueueRequest(actionId, request);
	}
	
	/**
	 * Read by the callback once the reply arrives, so it must still hold the email that was sent.
	 */
	final String email;
	RequestCallback editCallback = new UserEditCallback(this);
}
