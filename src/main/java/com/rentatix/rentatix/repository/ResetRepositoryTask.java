package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class ResetRepositoryTask implements Runnable {
	DatabaseManager manager;
	RequestCallback callback;

	ResetRepositoryTask(DatabaseManager manager, RequestCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/**
	 * The stores are cleared in order, and only the aura store's result reaches the callback. An
	 * exception stops the remaining clears.
	 */
	public final void run() {
		try {
			manager.channelManager.clearAll();
			manager.viewedAuraStore.clearViews();
			DatabaseManager.deliverResult(callback, manager.auraStore.removeAllAuras());
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
