package com.rentatix.rentatix.repository;

final class BulkUpdateTask implements Runnable {
	DatabaseManager manager;
	Iterable ids;
	Iterable items;

	BulkUpdateTask(DatabaseManager databasemanager, Iterable iterable, Iterable iterable1) {
		manager = databasemanager;
		ids = iterable;
		items = iterable1;
	}

	/**
	 * Success sends no notification; failure is reported with a null view.
	 */
	public final void run() {
		try {
			manager.channelManager.subscribeChannels(ids, items);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
