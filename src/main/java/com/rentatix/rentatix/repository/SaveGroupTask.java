package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.TriggerThumbnail;

final class SaveGroupTask implements Runnable {
	DatabaseManager manager;
	TriggerThumbnail group;

	SaveGroupTask(DatabaseManager databasemanager, TriggerThumbnail triggerthumbnail) {
		manager = databasemanager;
		group = triggerthumbnail;
	}

	/**
	 * The saved record's result is sent with a null view, so no caller receives it directly.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(null, manager.augmentationStore.saveThumbnail(group));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
