package com.rentatix.rentatix.callback;

/**
 * Receives the outcome of a request or a database call: the result, or the string resource id
 * of the error.
 */
public interface RequestCallback {
	void onSuccess(Object result);

	/**
	 * errorResId is a string resource id, not an HTTP status code.
	 */
	void onFailure(int errorResId);
}
