package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

final class LoadNamesTask implements Runnable {
	DatabaseManager manager;
	RequestCallback callback;

	LoadNamesTask(DatabaseManager manager, RequestCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	/**
	 * The callback receives the list of names from the viewed-aura store, or a failure if loading
	 * throws.
	 */
	public final void run() {
		try {
			final List<String> list = manager.viewedAuraStore.getViewedAuraIds();
			DatabaseManager.deliverResult(callback, list);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
