package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.augmentationevents.LogEventRecord;
import com.rentatix.rentatix.callback.RequestCallback;

final class SaveAugmentationEventTask implements Runnable {
	DatabaseManager manager;
	LogEventRecord event;
	RequestCallback callback;

	SaveAugmentationEventTask(DatabaseManager manager, LogEventRecord event, RequestCallback callback) {
		this.manager = manager;
		this.event = event;
		this.callback = callback;
	}

	/**
	 * The callback receives the result of recordEvent for the record. Any exception goes to the
	 * callback as a failure.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(callback, manager.usageStore.recordEvent(event));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
