package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class ResetRepositoryTask implements Runnable {
	DatabaseManager manager;
	RequestCallback view;

	ResetRepositoryTask(DatabaseManager databasemanager, RequestCallback requestcallback) {
		manager = databasemanager;
		view = requestcallback;
	}

	/**
	 * The stores are cleared in order, and only the aura store's result reaches the view. An
	 * exception stops the remaining clears.
	 */
	public final void run() {
		try {
			manager.channelManager.clearAll();
			manager.settingsStore.clearViews();
			DatabaseManager.deliverResult(view, manager.auraStore.removeAllAuras());
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
