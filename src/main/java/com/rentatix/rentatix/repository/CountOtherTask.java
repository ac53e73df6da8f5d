package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class CountOtherTask implements Runnable {
	DatabaseManager manager;
	String auraId;
	boolean isLiked;
	RequestCallback callback;

	CountOtherTask(DatabaseManager manager, String auraId, RequestCallback callback) {
		this.manager = manager;
		this.auraId = auraId;
		// The flag is always true in this constructor, so the aura store's likeAura is only ever
		// called with true.
		isLiked = true;
		this.callback = callback;
	}

	public final void run() {
		try {
			DatabaseManager.deliverResult(callback,
					manager.auraStore.likeAura(auraId, isLiked));
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
