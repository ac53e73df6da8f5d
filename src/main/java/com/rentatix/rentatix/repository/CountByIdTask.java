package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class CountByIdTask implements Runnable {
	DatabaseManager manager;
	String auraId;
	long viewedAt;
	RequestCallback callback;

	CountByIdTask(DatabaseManager manager, String auraId, long viewedAt, RequestCallback callback) {
		this.manager = manager;
		this.auraId = auraId;
		this.viewedAt = viewedAt;
		this.callback = callback;
	}

	/**
	 * The callback receives the count for auraId and viewedAt from the viewed-aura store, or a
	 * failure if the count throws.
	 */
	public final void run() {
		try {
			DatabaseManager.deliverResult(callback, manager.viewedAuraStore.recordView(auraId, viewedAt));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
