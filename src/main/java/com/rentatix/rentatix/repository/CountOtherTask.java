package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class CountOtherTask implements Runnable {
	DatabaseManager manager;
	String objectId;
	boolean success;
	RequestCallback view;

	CountOtherTask(DatabaseManager databasemanager, String s, RequestCallback requestcallback) {
		manager = databasemanager;
		objectId = s;
		// The flag is always true in this constructor, so the aura store's likeAura is only ever
		// called with true.
		success = true;
		view = requestcallback;
	}

	public final void run() {
		try {
			DatabaseManager.deliverResult(view,
					manager.auraStore.likeAura(objectId, success));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
