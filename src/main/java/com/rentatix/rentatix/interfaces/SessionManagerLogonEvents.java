/*
 * Logon result callbacks; a failure carries an int reason, and a separate callback reports logoff.
 */
package com.rentatix.rentatix.interfaces;

public interface SessionManagerLogonEvents {
	public void onLogonSucceeded();
	public void onLogonFailed(int reason);
    public void onLogoff();
}
