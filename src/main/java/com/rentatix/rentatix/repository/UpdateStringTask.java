package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class UpdateStringTask implements Runnable {
	DatabaseManager manager;
	String userId;
	String userName;
	RequestCallback callback;

	UpdateStringTask(DatabaseManager manager, String userId, String userName, RequestCallback callback) {
		this.manager = manager;
		this.userId = userId;
		this.userName = userName;
		this.callback = callback;
	}

	/**
	 * The user id is passed as both of the first two arguments to transferOwnership. The
	 * callback receives the user name on success.
	 */
	public final void run() {
		try {
			manager.channelManager.transferOwnership(userId, userId, userName);
			DatabaseManager.deliverResult(callback, userName);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
