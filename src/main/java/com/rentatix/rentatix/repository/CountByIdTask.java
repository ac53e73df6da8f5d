package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class CountByIdTask implements Runnable {
	DatabaseManager manager;
	String base;
	long timestamp;
	RequestCallback view;

	CountByIdTask(DatabaseManager databasemanager, String s, long l, RequestCallback requestcallback) {
		manager = databasemanager;
		base = s;
		timestamp = l;
		view = requestcallback;
	}

	/**
	 * The view receives the count for base and timestamp from the settings store, or a failure if
	 * the count throws.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(view, manager.settingsStore.recordView(base, timestamp));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
