package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class LoadHandlersTask implements Runnable {
	DatabaseManager manager;
	RequestCallback view;

	LoadHandlersTask(DatabaseManager databasemanager, RequestCallback requestcallback) {
		manager = databasemanager;
		view = requestcallback;
	}

	/**
	 * The view receives the loaded handlers, or a failure notification if loading throws.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(view, manager.channelStore.getUsages());
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
