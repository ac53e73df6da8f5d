/*
 * Waits for the session manager's logon outcome. Success and failure are handled alike: it
 * unsubscribes, starts SyncManager2 and releases one setup permit. Logoff is ignored.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

final class LogonListener implements SessionManagerLogonEvents {

	final RentatixSetup loader;
	
	LogonListener(RentatixSetup loader) {
		this.loader = loader;
	}
	
	@Override
	public final void onLogonSucceeded() {
		unsubscribeAndRelease();
	}

	@Override
	public final void onLogonFailed(int code) {
		unsubscribeAndRelease();
	}
	
	@Override
	public final void onLogoff() {
		//do nothing;
	}
	
	private void unsubscribeAndRelease() {
		// Removing itself first keeps a later logon event from releasing a second permit.
		DataManager.getInstance().getSessionManager().removeLogonListener(this);
		
		SyncManager2.start();
		
		this.loader.permits.release();
	}
}
