package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.callback.RequestCallback;

final class SaveHandlerTask implements Runnable {
	DatabaseManager manager;
	UsageEvent event;
	RequestCallback view;

	SaveHandlerTask(DatabaseManager databasemanager, UsageEvent usageevent, RequestCallback requestcallback) {
		manager = databasemanager;
		event = usageevent;
		view = requestcallback;
	}

	/**
	 * Whatever saveUsage returns is passed to the view. Any exception is reported to the view as
	 * a failure.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(view, manager.channelStore.saveUsage(event));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
