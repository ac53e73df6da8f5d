package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.augmentationevents.LogEventRecord;
import com.rentatix.rentatix.callback.RequestCallback;

final class SaveAugmentationEventTask implements Runnable {
	DatabaseManager manager;
	LogEventRecord data;
	RequestCallback view;

	SaveAugmentationEventTask(DatabaseManager databasemanager, LogEventRecord logeventrecord, RequestCallback requestcallback) {
		manager = databasemanager;
		data = logeventrecord;
		view = requestcallback;
	}

	/**
	 * The view receives the result of recordEvent for the record. Any exception goes to the view as
	 * a failure.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(view, manager.channelStore.recordEvent(data));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
