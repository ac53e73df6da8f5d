package com.rentatix.rentatix.interfaces;

/**
 * Notified when a token has failed.
 *
 */
public interface TokenFailedCallback {
	public void onTokenFailed();
}
