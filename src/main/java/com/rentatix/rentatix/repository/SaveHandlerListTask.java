package com.rentatix.rentatix.repository;

import java.util.List;

final class SaveHandlerListTask implements Runnable {
	DatabaseManager manager;
	List handlers;

	SaveHandlerListTask(DatabaseManager databasemanager, List list) {
		manager = databasemanager;
		handlers = list;
	}

	/**
	 * This task has no view, so failure is reported with null and success is silent.
	 */
	public final void run() {
		try {
			manager.channelStore.deleteUsages(handlers);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
