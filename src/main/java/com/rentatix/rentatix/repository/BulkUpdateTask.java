/*
 * Runs one channel subscription change on a worker thread, passing both id collections to the
 * channel manager in a single call and turning any exception into a database error report.
 */
package com.rentatix.rentatix.repository;

final class BulkUpdateTask implements Runnable {
	DatabaseManager manager;
	Iterable subscribedIds;
	Iterable unsubscribedIds;

	BulkUpdateTask(DatabaseManager manager, Iterable subscribedIds, Iterable unsubscribedIds) {
		this.manager = manager;
		this.subscribedIds = subscribedIds;
		this.unsubscribedIds = unsubscribedIds;
	}

	/**
	 * Success sends no notification; failure is reported with a null callback.
	 */
	public final void run() {
		try {
			manager.channelManager.subscribeChannels(subscribedIds, unsubscribedIds);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
