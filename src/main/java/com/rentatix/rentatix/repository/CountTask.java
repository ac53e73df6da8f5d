package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class CountTask implements Runnable {
	DatabaseManager manager;
	String channelId;
	boolean isLike;
	RequestCallback view;

	CountTask(DatabaseManager databasemanager, String s, RequestCallback requestcallback) {
		manager = databasemanager;
		channelId = s;
		// The flag is always true in this constructor, so addLike is only ever called with true.
		isLike = true;
		view = requestcallback;
	}

	public final void run() {
		try {
			DatabaseManager.deliverResult(view,
					manager.channelManager.addLike(channelId, isLike));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
