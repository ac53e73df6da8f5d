package com.rentatix.rentatix.application;

import android.util.Log;

/**
 * The library's log, one per area, writing to the Android log under "Rentatix/" and the area tag.
 */
public final class Logger {
	private final String tag;

	public Logger(String tag) {
		// Every area shares the prefix; for example, new Logger("requests") logs under
		// "Rentatix/requests".
		this.tag = "Rentatix/" + tag;
	}

	public void d(String message) {
		Log.d(tag, message);
	}

	public void w(String message) {
		Log.w(tag, message);
	}

	public void error(String message) {
		Log.e(tag, message);
	}

	public void error(String message, Throwable error) {
		Log.e(tag, message, error);
	}

	public void error(Throwable error) {
		// getMessage may return null; String.valueOf then logs the text "null" as the message.
		Log.e(tag, String.valueOf(error.getMessage()), error);
	}
}
