package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.callback.RequestCallback;

final class SaveHandlerTask implements Runnable {
	DatabaseManager manager;
	UsageEvent event;
	RequestCallback callback;

	SaveHandlerTask(DatabaseManager manager, UsageEvent event, RequestCallback callback) {
		this.manager = manager;
		this.event = event;
		this.callback = callback;
	}

	/**
	 * Whatever saveUsage returns is passed to the callback. Any exception is reported to the
	 * callback as a failure.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(callback, manager.usageStore.saveUsage(event));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
