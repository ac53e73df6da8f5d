package com.rentatix.rentatix.repository;

import java.util.List;

final class SaveHandlerListTask implements Runnable {
	DatabaseManager manager;
	List usages;

	SaveHandlerListTask(DatabaseManager manager, List usages) {
		this.manager = manager;
		this.usages = usages;
	}

	/**
	 * This task has no callback, so failure is reported with null and success is silent.
	 */
	public final void run() {
		try {
			manager.usageStore.deleteUsages(usages);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
