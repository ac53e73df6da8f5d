package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.TriggerThumbnail;

final class SaveGroupTask implements Runnable {
	DatabaseManager manager;
	TriggerThumbnail thumbnail;

	SaveGroupTask(DatabaseManager manager, TriggerThumbnail thumbnail) {
		this.manager = manager;
		this.thumbnail = thumbnail;
	}

	/**
	 * The saved record's result is sent with a null callback, so no caller receives it directly.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(null, manager.thumbnailStore.saveThumbnail(thumbnail));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(null);
		}
	}
}
