package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class LoadOtherHandlersTask implements Runnable {
	DatabaseManager manager;
	RequestCallback callback;

	LoadOtherHandlersTask(DatabaseManager manager, RequestCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/**
	 * The callback receives the other handlers, or a failure notification if loading throws.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(callback, manager.usageStore.getErrors());
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
