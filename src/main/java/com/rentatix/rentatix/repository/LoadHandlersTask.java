package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class LoadHandlersTask implements Runnable {
	DatabaseManager manager;
	RequestCallback callback;

	LoadHandlersTask(DatabaseManager manager, RequestCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/**
	 * The callback receives the loaded handlers, or a failure notification if loading throws.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(callback, manager.usageStore.getUsages());
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
