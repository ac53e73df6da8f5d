package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class UpdateStringTask implements Runnable {
	DatabaseManager manager;
	String channelId;
	String name;
	RequestCallback view;

	UpdateStringTask(DatabaseManager databasemanager, String s, String s1, RequestCallback requestcallback) {
		manager = databasemanager;
		channelId = s;
		name = s1;
		view = requestcallback;
	}

	/**
	 * The channel id is passed as both of the first two arguments to transferOwnership. The
	 * callback receives the name on success.
	 */
	public final void run() {
		try {
			manager.channelManager.transferOwnership(channelId, channelId, name);
			DatabaseManager.deliverResult(view, name);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
