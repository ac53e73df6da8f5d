package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.callback.RequestCallback;

final class LoadByKeyTask implements Runnable {
	DatabaseManager manager;
	String id;
	RequestCallback callback;

	LoadByKeyTask(DatabaseManager manager, String id, RequestCallback callback) {
		this.manager = manager;
		this.id = id;
		this.callback = callback;
	}

	/**
	 * The cast assumes the thumbnail store returns a TriggerThumbnail. A ClassCastException
	 * would be reported as a failure.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(callback,
					(TriggerThumbnail) manager.thumbnailStore.findByKey(id));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
