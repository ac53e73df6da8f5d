/*
 * Turns one logon outcome into the owner's result, unregistering itself first so later logon
 * events no longer reach the finished action. Logoff events are ignored.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class SessionLogonListener implements SessionManagerLogonEvents
{
	final SessionLogonAction owner;
	
	SessionLogonListener(SessionLogonAction owner) { this.owner = owner; }
	
	@Override
	public final void onLogonSucceeded()
	{
		owner.sessionManager.removeLogonListener(this);
		owner.finishWith(null);
	}

	@Override
	public final void onLogonFailed(int messageId)
	{
		owner.sessionManager.removeLogonListener(this);
		owner.failWithResource(messageId);
	}
	
	@Override
	public final void onLogoff()
	{
	}
}
