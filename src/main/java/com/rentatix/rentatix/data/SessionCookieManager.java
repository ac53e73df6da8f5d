/*
 * Process-wide cookie manager whose cookies live in a PersistentCookieStore built on the given
 * preferences. The first getInstance call fixes those preferences, and later calls ignore their
 * argument.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;

import java.net.CookieManager;

public final class SessionCookieManager extends CookieManager {
	private static SessionCookieManager instance;

	private SessionCookieManager(SharedPreferences settings) {
		super(new PersistentCookieStore(settings), null);
	}

	public static SessionCookieManager getInstance(SharedPreferences settings) throws ClassNotFoundException {
		if (instance == null) {
			instance = new SessionCookieManager(settings);
		}

		return instance;
	}
}
