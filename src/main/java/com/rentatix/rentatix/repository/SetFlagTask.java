package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.callback.RequestCallback;

final class SetFlagTask implements Runnable {
	DatabaseManager manager;
	int likes;
	boolean isLiked;
	String channelId;
	RequestCallback callback;

	SetFlagTask(DatabaseManager manager, String channelId, int likes, boolean isLiked,
				RequestCallback callback) {
		this.manager = manager;
		this.channelId = channelId;
		this.likes = likes;
		this.isLiked = isLiked;
		this.callback = callback;
	}

	/**
	 * The callback receives the likes value it passed in, not anything read back from the store.
	 * Any exception is reported as a failure.
	 */
	public final void run() {
		try {
			manager.channelManager.setLikeState(channelId, likes, isLiked);
			DatabaseManager.deliverResult(callback, likes);
		} catch (Exception exception) {
			DatabaseManager.reportDatabaseError(callback);
		}
	}
}
