package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.actions.AuraInfo;
import com.rentatix.rentatix.callback.RequestCallback;

final class SaveActionTask implements Runnable {
	DatabaseManager manager;
	AuraInfo action;
	RequestCallback view;

	SaveActionTask(DatabaseManager databasemanager, AuraInfo auraaction, RequestCallback requestcallback) {
		manager = databasemanager;
		action = auraaction;
		view = requestcallback;
	}

	/**
	 * On success the callback receives Boolean.TRUE; any exception reports failure to the same
	 * callback.
	 */
	public final void run() {
		try {
			manager.auraStore.applyAuraUpdate(action);
			DatabaseManager.deliverResult(view, Boolean.TRUE);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
