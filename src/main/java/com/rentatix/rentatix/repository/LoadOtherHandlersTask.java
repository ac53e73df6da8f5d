package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class LoadOtherHandlersTask implements Runnable {
	DatabaseManager manager;
	RequestCallback view;

	LoadOtherHandlersTask(DatabaseManager databasemanager, RequestCallback requestcallback) {
		manager = databasemanager;
		view = requestcallback;
	}

	/**
	 * The view receives the other handlers, or a failure notification if loading throws.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(view, manager.channelStore.getErrors());
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
