/*
 * Calls changePassword on the session manager with userName, then waits for the logon outcome
 * through SessionLogonListener, which finishes or fails this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

public final class SessionLogonAction extends DataManagerAction<Void>
{
	public SessionLogonAction(String userName, ResultCallback<Void> listener)
	{
		super(listener);
		
		this.userName = userName;
	}
	
	@Override
	protected void execute()
	{
		sessionManager = dataManager.getSessionManager();
		// The listener is added before the call so an outcome raised during changePassword is not
		// missed. sessionManager is assigned first because the listener reads it to unregister
		// itself.
		sessionManager.addLogonListener(logonListener);
		sessionManager.changePassword(this.userName);
	}
	
	private final String userName;
	private final SessionManagerLogonEvents logonListener = new SessionLogonListener(this);
	SessionManager sessionManager;
}
