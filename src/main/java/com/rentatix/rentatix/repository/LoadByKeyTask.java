package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.callback.RequestCallback;

final class LoadByKeyTask implements Runnable {
	DatabaseManager manager;
	String id;
	RequestCallback view;

	LoadByKeyTask(DatabaseManager databasemanager, String s, RequestCallback requestcallback) {
		manager = databasemanager;
		id = s;
		view = requestcallback;
	}

	/**
	 * The cast assumes the augmentation store returns a TriggerThumbnail. A ClassCastException
	 * would be reported as a failure.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(view,
					(TriggerThumbnail) manager.augmentationStore.findByKey(id));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(view);
		}
	}
}
