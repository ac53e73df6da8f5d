package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

import java.util.List;

final class LoadNamesTask implements Runnable {
	DatabaseManager manager;
	RequestCallback view;

	LoadNamesTask(DatabaseManager databasemanager, RequestCallback requestcallback) {
		manager = databasemanager;
		view = requestcallback;
	}

	/**
	 * The view receives the list of names from the settings store, or a failure if loading throws.
	 */
	public final void run() {
		try {
			final List<String> list = manager.settingsStore.getViewedAuraIds();
			DatabaseManager.deliverResult(view, list);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
