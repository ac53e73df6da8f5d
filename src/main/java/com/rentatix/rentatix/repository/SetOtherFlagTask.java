package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class SetOtherFlagTask implements Runnable {
	DatabaseManager manager;
	int likes;
	boolean isLiked;
	String auraId;
	RequestCallback callback;

	SetOtherFlagTask(DatabaseManager manager, String auraId, int likes, boolean isLiked,
					 RequestCallback callback) {
		this.manager = manager;
		this.auraId = auraId;
		this.likes = likes;
		this.isLiked = isLiked;
		this.callback = callback;
	}

	/**
	 * This mirrors SetFlagTask but acts on the aura store, and the callback likewise receives its
	 * own likes value.
	 */
	public final void run() {
		try {
			manager.auraStore.setRatingAndLiked(auraId, likes, isLiked);
			DatabaseManager.deliverResult(callback, likes);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
